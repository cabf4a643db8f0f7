package com.didi.sdk.app;

import android.app.Application;

import com.didi.onecar.base.ActivityStack;

/**
 * The running application. The app is not a subclass of this one, so until one is set here the
 * instance is the application that the activity stack was started with.
 */
public class DIDIApplication extends Application {
    private static Application application = null;

    public static Application getInstance() {
        return application != null ? application : ActivityStack.getApplication();
    }

    /** Another name of {@link #getInstance()}. */
    public static Application getAppContext() {
        return getInstance();
    }
}
