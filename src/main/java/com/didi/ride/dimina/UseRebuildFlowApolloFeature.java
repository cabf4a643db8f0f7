/*
 * Feature flag bound to the dm_home_use_rebuild toggle, read by the scan reporting code to pick
 * the scene id and to decide whether to pass login and location values; enable returns false when
 * no feature instance exists.
 */
package com.didi.ride.dimina;

import com.didi.bike.apollo.BikeApollo;
import com.didi.bike.apollo.BikeApolloFeature;

public class UseRebuildFlowApolloFeature extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "dm_home_use_rebuild";
    }

    public static boolean enable() {
        UseRebuildFlowApolloFeature feature = BikeApollo.getFeature(UseRebuildFlowApolloFeature.class);
        if (feature != null) {
            return feature.allow;
        }
        return false;
    }

}
