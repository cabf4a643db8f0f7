/*
 * Parameterless Apollo toggle; the class exists to name the key it is resolved by.
 */
package com.didi.ride.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class RideOnServiceSearchViewFeature extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "app_hm_riding_search_enable";
    }
}
