/*
 * Ties a BikeApolloFeature to one feature name; getFeatureName is its only override.
 */
package com.didi.bike.apollo.feature;

import com.didi.bike.apollo.BikeApolloFeature;

public class DqrUploadAppoloFeature extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "dqr_global_sample_upload_new";
    }
}
