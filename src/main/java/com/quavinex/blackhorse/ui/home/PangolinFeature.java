/*
 * Process-wide singleton that caches whether the PangolinAdChannel feature is enabled. The first
 * isEnabled call loads it through ApolloFeatureLoader, and later calls return the cached value
 * without reloading.
 */
package com.quavinex.blackhorse.ui.home;

import com.didi.bike.config.ApolloFeatureLoader;

public class PangolinFeature {

    private boolean initialized;
    private boolean enabled;

    public static PangolinFeature getInstance() {
        return InstanceHolder.instance;
    }

    public boolean isEnabled() {
        if (!initialized) {
            enabled = ApolloFeatureLoader.loadFeature(PangolinAdChannel.class).isEnabled();
            initialized = true;
        }
        return enabled;
    }

    static class InstanceHolder {

        /**
         * Created when InstanceHolder is first loaded, which happens on the first getInstance
         * call.
         */
        private static PangolinFeature instance = new PangolinFeature();
    }
}
