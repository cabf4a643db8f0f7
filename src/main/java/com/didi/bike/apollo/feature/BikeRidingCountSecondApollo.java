/*
 * Ties a BikeApolloFeature to the feature name returned by getFeatureName, its only override.
 */
package com.didi.bike.apollo.feature;

import com.didi.bike.apollo.BikeApolloFeature;

/**
 * DESC：单车骑行时间支持展示秒
 */
public class BikeRidingCountSecondApollo extends BikeApolloFeature {
    public BikeRidingCountSecondApollo() {
    }

    @Override
    public String getFeatureName() {
        return "app_qj_riding_time_show_second";
    }
}
