/*
 * Apollo toggle with no parameters; only the feature key is defined here.
 */
package com.didi.ride.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class GoldenApollo extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "app_bike_gloden_toggle";
    }
}
