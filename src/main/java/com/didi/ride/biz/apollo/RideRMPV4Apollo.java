/*
 * Apollo feature that also holds a static mutable flag, isAllow, initialized to false and shared
 * by all instances.
 */
package com.didi.ride.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class RideRMPV4Apollo extends BikeApolloFeature {

    public static boolean isAllow = false;

    @Override
    public String getFeatureName() {
        return "ride_use_rental_api_config_v4";
    }

}
