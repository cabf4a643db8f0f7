/*
 * Declares only the feature key for e-bike nearby parking-spot route planning.
 */
package com.didi.ride.biz.config;

import com.didi.bike.config.BaseFeature;

public class EbikeNearbyRoutePlanConfig extends BaseFeature {

    @Override
    public String getFeatureKey() {
        return "hm_ebike_enable_nearby_parkingspot_route_plan";
    }
}
