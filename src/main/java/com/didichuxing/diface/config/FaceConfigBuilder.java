package com.didichuxing.diface.config;

import android.content.Context;

import com.didichuxing.diface.DiFaceConfig;

/**
 * Builds the face check's DiFaceConfig from the app context and whether the test environment is on.
 */
public class FaceConfigBuilder {
    private Context context;
    private boolean testEnvironment;

    public FaceConfigBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    /** true: the face service's test environment (debug), false: production. */
    public FaceConfigBuilder setEnvironment(boolean testEnvironment) {
        this.testEnvironment = testEnvironment;
        return this;
    }

    public DiFaceConfig build() {
        return new DiFaceConfig.Builder()
                .setAppContext(context)
                .setDebug(testEnvironment)
                .create();
    }
}
