/*
 * Exposes a process-wide FoundationConfig and Android Application through static getters over
 * static fields.
 */
package com.didi.ph.foundation.config2;

import android.app.Application;

public class GlobalConfig {

    private static FoundationConfig config;
    private static Application application;

    public static Application getApplication() {
        return application;
    }

    public static FoundationConfig getConfig() {
        return config;
    }

}
