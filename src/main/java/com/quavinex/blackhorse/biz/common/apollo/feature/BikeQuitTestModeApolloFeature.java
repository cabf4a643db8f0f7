/*
 * Overrides only getFeatureName from BikeApolloFeature and reads no parameters of its own.
 */
package com.quavinex.blackhorse.biz.common.apollo.feature;

import com.quavinex.blackhorse.biz.common.apollo.BikeApolloFeature;

public class BikeQuitTestModeApolloFeature extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "app_htw_quit_test_mode_toggle";
    }
}
