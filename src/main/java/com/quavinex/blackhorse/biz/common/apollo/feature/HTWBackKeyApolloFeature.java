/*
 * Overrides only getFeatureName from BikeApolloFeature and reads no parameters of its own.
 */
package com.quavinex.blackhorse.biz.common.apollo.feature;

import com.quavinex.blackhorse.biz.common.apollo.BikeApolloFeature;

public class HTWBackKeyApolloFeature extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "android_htw_back_no_response";
    }
}
