/*
 * Only binds the feature name android_htw_back_no_response and adds no parameters of its own.
 */
package com.didi.bike.htw.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class HTWBackKeyApolloFeature extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "android_htw_back_no_response";
    }
}
