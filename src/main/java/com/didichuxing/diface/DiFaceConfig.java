package com.didichuxing.diface;

import android.content.Context;

/**
 * How the face check runs: the app context, debug mode and the debug environment.
 */
public class DiFaceConfig {

    private final Context appContext;
    private final boolean debug;
    private final String debugEnv;

    private DiFaceConfig(Builder builder) {
        this.appContext = builder.appContext;
        this.debug = builder.debug;
        this.debugEnv = builder.debugEnv;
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

    public static class Builder {
        private Context appContext;
        private boolean debug;
        private String debugEnv;

        public Builder setAppContext(Context context) {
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

        public DiFaceConfig create() {
            return new DiFaceConfig(this);
        }
    }
}
