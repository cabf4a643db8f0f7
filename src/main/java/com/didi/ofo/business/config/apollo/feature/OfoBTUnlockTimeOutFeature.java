package com.didi.ofo.business.config.apollo.feature;

import com.didi.ofo.business.config.apollo.OfoApolloFeature;

/**
 * 蓝牙开锁的超时时间配置 (OfoBTLockController): the time, in milliseconds, that a Bluetooth unlock
 * may take; 0 when the toggle gives none, and the controller keeps its own default then.
 * The key and param name are inferred (no source names them): from the form of its twin
 * OfoBTDisabledTimeOutFeature ("outtime" under app_ofo_set_bluetooth_...).
 */
public class OfoBTUnlockTimeOutFeature extends OfoApolloFeature {

    public int e() {
        return getParam("outtime", Integer.valueOf(0)).intValue();
    }

    @Override
    public String getFeatureKey() {
        return "app_ofo_set_bluetooth_unlock_time";
    }
}
