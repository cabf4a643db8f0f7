package com.didi.unifylogin.base.env;

import com.didi.unifylogin.base.net.AppParams;

/**
 * Holds the app parameters the host gave at init.
 */
public class AppEnvironment {

    private static AppParams appParams;

    private AppEnvironment() {
    }

    public static void init(AppParams params) {
        appParams = params;
    }

    /** The host's app parameters; null when it gave none. */
    public static AppParams getAppParams() {
        return appParams;
    }
}
