/*
 * Reports the independent-app environment with app key "bicy". init2 stores nothing, so the
 * answers are fixed.
 */
package com.didi.bike.ammox.biz.env;

import android.content.Context;

import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(priority = 8)
public class IndependentAppEnvService implements AppEnvService {

    @Override
    public void init2(Context context) {

    }

    @Override
    public AppEnv getAppEnv() {
        return AppEnv.INDEPENDENT_APP;
    }

    @Override
    public String getAppKey() {
        return "bicy";
    }
}
