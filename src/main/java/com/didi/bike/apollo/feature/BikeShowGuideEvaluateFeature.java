/*
 * Ties a BikeApolloFeature to one feature name; getFeatureName is its only override.
 */
package com.didi.bike.apollo.feature;

import com.didi.bike.apollo.BikeApolloFeature;

public class BikeShowGuideEvaluateFeature extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "htw_show_guide_evaluate";
    }
}
