/*
 * Settings that cannot change once built. Every field is set only through Builder, and fields
 * never set stay null, false, null and 0.
 */
package com.didichuxing.diface;

import android.content.Context;

/**
 * How the face check runs: the app context, debug mode, the debug environment and the default
 * role (the app's colour style: 1 passenger, 2 rider; 0 none) of its pages.
 */
public class DiFaceConfig {

    private final Context appContext;
    private final boolean debug;
    private final String debugEnv;
    private final int defaultRole;

    private DiFaceConfig(Builder builder) {
        this.appContext = builder.appContext;
        this.debug = builder.debug;
        this.debugEnv = builder.debugEnv;
        this.defaultRole = builder.defaultRole;
    }

    public Context getAppContext() {
        return appContext;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getDebugEnv() {
        return debugEnv;
    }

    public int getDefaultRole() {
        return defaultRole;
    }

    public static class Builder {
        private Context appContext;
        private boolean debug;
        private String debugEnv;
        private int defaultRole;

        public Builder setAppContext(Context context) {
            // Keeps the application context, so a config built from an Activity does not hold that
            // Activity. The context itself is kept only when it has no application context.
            this.appContext = context == null ? null
                    : context.getApplicationContext() != null ? context.getApplicationContext() : context;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setDebugEnv(String debugEnv) {
            this.debugEnv = debugEnv;
            return this;
        }

        /**
         * The value is stored as given; nothing checks it against 1 or 2.
         */
        public Builder setDefaultRole(int defaultRole) {
            this.defaultRole = defaultRole;
            return this;
        }

        /**
         * Each call gives a new config with the builder's values at that moment; later setter
         * calls do not change configs already made.
         */
        public DiFaceConfig create() {
            return new DiFaceConfig(this);
        }
    }
}
