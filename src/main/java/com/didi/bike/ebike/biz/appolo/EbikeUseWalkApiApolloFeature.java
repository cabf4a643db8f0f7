/*
 * Binds a remotely configured switch to the key ebike_use_walking_api.
 */
package com.didi.bike.ebike.biz.appolo;

import com.didi.bike.apollo.BikeApolloFeature;

public class EbikeUseWalkApiApolloFeature extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "ebike_use_walking_api";
    }
}
