/*
 * Reads the remote feature app_hm_use_launch_dimina and reports whether it is enabled; when the
 * loader returns no config, the answer is false.
 */
package com.didi.ride.dimina;

import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.config.BaseFeature;

public class LaunchDiminaConfig extends BaseFeature {
    public static boolean isLaunchDiminaEnabled() {
        LaunchDiminaConfig config = ApolloFeatureLoader.loadFeature(LaunchDiminaConfig.class);
        if (config != null) {
            return config.enabled;
        }
        return false;
    }

    @Override
    public String getFeatureKey() {
        return "app_hm_use_launch_dimina";
    }
}
