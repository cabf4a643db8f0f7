/*
 * Reports which kind of app the code runs in and that app's key. The default methods are aliases
 * that return getAppEnv or getAppKey unchanged.
 */
package com.didi.bike.ammox.biz.env;

import com.didi.bike.ammox.AmmoxService;

public interface AppEnvService extends AmmoxService {

    AppEnv getAppEnv();

    String getAppKey();

    default AppEnv getCurAppEnv() {
        return getAppEnv();
    }

    default AppEnv getCurrentEnv() {
        return getAppEnv();
    }

    default AppEnv getEnv() {
        return getAppEnv();
    }

    /**
     * The trace prefix is the app key itself, with nothing added.
     */
    default String getTracePrefix() {
        return getAppKey();
    }

    public enum AppEnv {
        DIDI_TAB,
        INDEPENDENT_APP;
    }
}
