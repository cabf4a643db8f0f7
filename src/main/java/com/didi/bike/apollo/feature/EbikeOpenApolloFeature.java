/*
 * Declares one feature toggle by returning its fixed name from getFeatureName.
 */
package com.didi.bike.apollo.feature;

import com.didi.bike.apollo.BikeApolloFeature;

public class EbikeOpenApolloFeature extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "app_ebike_open_toggle";
    }
}
