/*
 * Bike-side counterpart of the e-bike parking spot route toggle, with its own separate key.
 */
package com.didi.ride.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class RideShowBikeParkingSpotNaviApollo extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "hm_enable_nearby_parkingspot_route_plan";
    }
}
