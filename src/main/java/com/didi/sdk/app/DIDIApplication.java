package com.didi.sdk.app;

import android.app.Application;

/**
 * Nothing in this class assigns the instance, so getInstance returns null unless it is set
 * elsewhere.
 */
public class DIDIApplication extends Application {
    private static Application application = null;

    public static Application getInstance() {
        return application;
    }
}
