/*
 * E-bike parking spot route toggle, kept separate from the bike variant so each can be switched
 * independently.
 */
package com.didi.ride.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class RideShowEBikeParkingSpotNaviApollo extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "hm_ebike_enable_nearby_parkingspot_route_plan";
    }
}
