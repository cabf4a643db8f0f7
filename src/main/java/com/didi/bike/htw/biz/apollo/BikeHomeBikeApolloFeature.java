/*
 * Declares a BikeApolloFeature named app_htw_home_bike_display, with no parameter accessors.
 */
package com.didi.bike.htw.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class BikeHomeBikeApolloFeature extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "app_htw_home_bike_display";
    }
}
