/*
 * Declares only the feature key for nearby parking-spot route planning.
 */
package com.didi.ride.biz.config;

import com.didi.bike.config.BaseFeature;

public class NearbyRoutePlanConfig extends BaseFeature {

    @Override
    public String getFeatureKey() {
        return "hm_enable_nearby_parkingspot_route_plan";
    }
}
