/*
 * Ties a BikeApolloFeature to one feature name, its only override.
 */
package com.didi.bike.apollo.feature;

import com.didi.bike.apollo.BikeApolloFeature;

public class DqrScanAppoloFeature extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "app_dqr_scan_config";
    }
}
