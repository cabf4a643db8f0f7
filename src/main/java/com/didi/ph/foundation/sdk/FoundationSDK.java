/*
 * Keeps the Application and the first non-null FoundationConfig in static fields for global
 * access. Each init call also runs init on the FoundationService singleton obtained from
 * ServiceLoader.
 */
package com.didi.ph.foundation.sdk;

import android.app.Application;

import com.didi.ph.foundation.service.FoundationService;
import com.didi.ph.serviceloader.ServiceLoader;

/**
 * Foundation 统一初始化SDK
 */
public class FoundationSDK {
    private static Application app;

    private static FoundationConfig config;

    public static void init(Application app) {
        init(app, null);
    }

    public static void init(Application app, FoundationConfig config) {
        FoundationSDK.app = app;
        // Once a config is stored, later inits keep it and only replace the app reference.
        if (FoundationSDK.config == null && config != null) {
            FoundationSDK.config = config;
        }
        ServiceLoader.loadSingleton(FoundationService.class).init(app);
    }


    public static Application getApp() {
        return app;
    }

    public static FoundationConfig getConfig() {
        return config;
    }
}
