/*
 * Parameterless Apollo toggle identified solely by its feature key string.
 */
package com.didi.ride.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class RidePreConnectApollo extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "app_hm_pre_connect_toggle";
    }

}
