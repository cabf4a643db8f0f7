/*
 * Only binds the feature name app_bike_auth_use_syscamera and adds no parameters of its own.
 */
package com.didi.bike.htw.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class BikeUseSysCameraFeature extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "app_bike_auth_use_syscamera";
    }
}
