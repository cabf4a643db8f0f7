package com.didi.bike;

import android.app.Application;

import com.didi.onecar.base.GlobalContext;
import com.didi.sdk.app.BusinessContext;

/**
 * Holds the one Application for the bike module; init must run before anything reads getApp, which
 * otherwise returns null.
 */
public class OneBikeComponent {
    private static Application sApp;

    public static void init (Application app) {
        sApp = app;
        //OneCar
        GlobalContext.setContext(app);

        BusinessContext businessContext = new BusinessContext();
        // Only the Application is passed; the other three initContext arguments are left null here.
        businessContext.initContext(app, null, null, null);
        GlobalContext.setBusinessContext(businessContext);
    }

    public static Application getApp () {
        return sApp;
    }
}
