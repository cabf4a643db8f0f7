package com.didichuxing.diface.config;

import android.content.Context;

import com.didichuxing.diface.DiFaceConfig;

/**
 * Builds the face check's DiFaceConfig from the app context and the debug switch, as the wallet's
 * web pages set them.
 */
public class DiFaceConfigBuilder {
    private final DiFaceConfig.Builder builder = new DiFaceConfig.Builder();

    public DiFaceConfigBuilder setContext(Context context) {
        builder.setAppContext(context);
        return this;
    }

    public DiFaceConfigBuilder setDebug(boolean debug) {
        builder.setDebug(debug);
        return this;
    }

    public DiFaceConfig build() {
        return builder.create();
    }
}
