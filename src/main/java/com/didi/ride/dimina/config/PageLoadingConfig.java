/*
 * Reads the remote feature qj_dimina_use_pageloading and reports whether it is enabled, treating a
 * missing config as disabled.
 */
package com.didi.ride.dimina.config;

import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.config.BaseFeature;

public class PageLoadingConfig extends BaseFeature {
    public static boolean isPageLoadingEnabled() {
        PageLoadingConfig config = ApolloFeatureLoader.loadFeature(PageLoadingConfig.class);
        if (config != null) {
            return config.enabled;
        }
        return false;
    }

    @Override
    public String getFeatureKey() {
        return "qj_dimina_use_pageloading";
    }
}
