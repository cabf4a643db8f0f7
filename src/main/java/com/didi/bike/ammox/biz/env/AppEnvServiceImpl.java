/*
 * Reports a fixed environment: the current app env is always INDEPENDENT_APP and the trace prefix
 * is always "bicy". getAppEnv and getAppKey delegate to those two methods, so each pair always
 * returns the same value.
 */
package com.didi.bike.ammox.biz.env;

import android.content.Context;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = AppEnvService.class, priority = 8)
public class AppEnvServiceImpl implements AppEnvService {

    @Override
    public void attachContext(Context context) {

    }

    @Override
    public void onDetach() {

    }

    @Override
    public AppEnv getCurAppEnv() {
        return AppEnv.INDEPENDENT_APP;
    }

    @Override
    public String getTracePrefix() {
        return "bicy";
    }

    @Override
    public AppEnv getAppEnv() {
        return getCurAppEnv();
    }

    @Override
    public String getAppKey() {
        return getTracePrefix();
    }
}
