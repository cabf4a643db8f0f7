/*
 * Apollo toggle whose only behavior is naming the remote feature key it is looked up by.
 */
package com.didi.ride.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

/**
 * Beatles行程结束页
 */
public class BeatlesEndServiceApollo extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "Beatles_Bike_Travel_End_V2";
    }
}
