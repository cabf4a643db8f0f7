/*
 * Only binds the feature name app_htw_show_secure_center and adds no parameters of its own.
 */
package com.didi.bike.htw.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class BikeSafetyConvoyApolloFeature extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "app_htw_show_secure_center";
    }
}
