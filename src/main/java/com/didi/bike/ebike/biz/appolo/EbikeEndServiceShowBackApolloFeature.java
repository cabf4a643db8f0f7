/*
 * Binds a remotely configured switch in BikeApolloFeature to the key
 * app_ebike_trip_end_back_button.
 */
package com.didi.bike.ebike.biz.appolo;

import com.didi.bike.apollo.BikeApolloFeature;

public class EbikeEndServiceShowBackApolloFeature extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "app_ebike_trip_end_back_button";
    }
}
