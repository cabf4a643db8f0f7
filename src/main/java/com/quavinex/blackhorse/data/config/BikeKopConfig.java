package com.quavinex.blackhorse.data.config;

import com.didi.bike.ammox.biz.kop.KopSettings;
import com.didi.bike.utils.SystemUtil;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;
import com.quavinex.blackhorse.BlackHorseApplicationDelegate;

/**
 * KOP settings of the bike product ("ofo"): its requests carry this install's device id.
 */
@ServiceInfo(name = "ofo")
public class BikeKopConfig extends KopSettings.Provider {

    @Override
    protected String getDeviceId() {
        return SystemUtil.getDeviceId(BlackHorseApplicationDelegate.getAppContext());
    }
}
