/*
 * Feature definition that gives BikeApollo the fixed toggle name to look up.
 */
package com.quavinex.blackhorse.ui.home;

import com.didi.bike.apollo.BikeApolloFeature;

public class PangolinApolloFeature extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "app_hm_pangolin_bytedance";
    }
}
