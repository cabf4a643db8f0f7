/*
 * Only binds the feature name app_htw_bluetooth_usephone_location_only and adds no parameters of
 * its own.
 */
package com.didi.bike.htw.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class BikeUsePhoneLocationApolloFeature extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "app_htw_bluetooth_usephone_location_only";
    }
}
