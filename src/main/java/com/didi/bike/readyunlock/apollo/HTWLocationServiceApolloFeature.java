/*
 * Supplies only the Apollo feature name app_htw_force_location_service and inherits everything
 * else from BikeApolloFeature.
 */
package com.didi.bike.readyunlock.apollo;

import com.quavinex.blackhorse.biz.common.apollo.BikeApolloFeature;

public class HTWLocationServiceApolloFeature extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "app_htw_force_location_service";
    }
}
