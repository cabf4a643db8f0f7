/*
 * Only binds the feature name app_ride_ebike_newuser_skip_search and adds no parameters of its
 * own.
 */
package com.didi.bike.htw.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class EbikeSkipSearchFeature extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "app_ride_ebike_newuser_skip_search";
    }
}
