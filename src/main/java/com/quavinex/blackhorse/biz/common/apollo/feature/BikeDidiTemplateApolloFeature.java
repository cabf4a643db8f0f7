/*
 * Overrides only getFeatureName from BikeApolloFeature and reads no parameters of its own.
 */
package com.quavinex.blackhorse.biz.common.apollo.feature;

import com.quavinex.blackhorse.biz.common.apollo.BikeApolloFeature;

public class BikeDidiTemplateApolloFeature extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "app_hm_new_bike_process_toggle";
    }
}
