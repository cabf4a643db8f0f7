/*
 * Holds process-wide static login settings: a public enabled flag and a LoginCallback read through
 * getConfig.
 */
package com.didi.unifylogin.settings;

import com.didi.unifylogin.base.env.LoginCallback;

public class LoginSettings {
    public static boolean enabled;

    private static LoginCallback config;

    public static LoginCallback getConfig() {
        return config;
    }
}
