/*
 * Reads the remote feature dm_home_use_rebuild and reports whether it is enabled, treating a
 * missing config as disabled. ScanPerformance uses it to tag reports and to decide whether user
 * and location data are added.
 */
package com.didi.ride.dimina;

import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.config.BaseFeature;

public class RebuildConfig extends BaseFeature {
    public static boolean isRebuildEnabled() {
        RebuildConfig config = ApolloFeatureLoader.loadFeature(RebuildConfig.class);
        if (config != null) {
            return config.enabled;
        }
        return false;
    }

    @Override
    public String getFeatureKey() {
        return "dm_home_use_rebuild";
    }
}
