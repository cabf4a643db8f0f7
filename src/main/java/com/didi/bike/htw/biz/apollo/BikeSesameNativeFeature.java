/*
 * Only binds the feature name app_htw_zmxy_native and adds no parameters of its own.
 */
package com.didi.bike.htw.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

/**
 * 芝麻分接入开关
 */
public class BikeSesameNativeFeature extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "app_htw_zmxy_native";
    }
}
