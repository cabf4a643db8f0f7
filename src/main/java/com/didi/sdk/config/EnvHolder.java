/*
 * Process-wide singleton built lazily by the holder-class idiom that stores one EnvNameProvider;
 * getConfig returns null until setConfig is called.
 */
package com.didi.sdk.config;

public class EnvHolder {

    private static class InstanceHolder{
        private static final EnvHolder INSTANCE = new EnvHolder();
    }

    private EnvNameProvider config;

    public static final EnvHolder getInstance(){
        return InstanceHolder.INSTANCE;
    }

    private EnvHolder(){

    }

    public EnvNameProvider getConfig() {
        return config;
    }

    public void setConfig(EnvNameProvider config) {
        this.config = config;
    }
}
