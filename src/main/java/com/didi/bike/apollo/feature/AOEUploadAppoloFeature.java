/*
 * Ties a BikeApolloFeature to the feature name returned by getFeatureName, its only override.
 */
package com.didi.bike.apollo.feature;

import com.didi.bike.apollo.BikeApolloFeature;

/**
 * DESC：车辆识别，车辆上传
 */
public class AOEUploadAppoloFeature extends BikeApolloFeature {

    public AOEUploadAppoloFeature() {
    }

    @Override
    public String getFeatureName() {
        return "dqr_identify_aoe_config";
    }
}
