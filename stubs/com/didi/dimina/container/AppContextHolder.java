// Replacement for the mini-program container's holder of the application context, set once when
// the container starts.
package com.didi.dimina.container;

import android.content.Context;

public class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();
    private static Context appContext;
    private static boolean logEnabled = true;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized boolean isInitialized() {
        return appContext != null;
    }

    /**
     * Whether the container may run: it has been started with a context.
     */
    public static boolean isEnabled() {
        return isInitialized();
    }

    public static synchronized Context getAppContext() {
        return appContext;
    }

    public static Context getContext() {
        return getAppContext();
    }

    /**
     * The configuration the container was started with ({@link Dimina#init}), null before.
     */
    public Dimina.Config getConfig() {
        return Dimina.getConfig();
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    /**
     * The container's configuration as the holder's callers name it.
     */
    public static class DiminaConfig extends Dimina.Config {
    }
}
