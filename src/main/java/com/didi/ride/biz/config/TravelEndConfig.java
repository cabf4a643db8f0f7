/*
 * Declares only the travel end feature key.
 */
package com.didi.ride.biz.config;

import com.didi.bike.config.BaseFeature;

public class TravelEndConfig extends BaseFeature {

    @Override
    public String getFeatureKey() {
        return "Beatles_Bike_Travel_End_V2";
    }
}
