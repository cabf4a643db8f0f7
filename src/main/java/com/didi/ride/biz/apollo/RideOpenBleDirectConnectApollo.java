/*
 * Declares a BikeApolloFeature whose lookup key is the string that getFeatureName returns.
 */
package com.didi.ride.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class RideOpenBleDirectConnectApollo extends BikeApolloFeature {


    @Override
    public String getFeatureName() {
        return "app_hm_open_ble_direct_connect";
    }
}
