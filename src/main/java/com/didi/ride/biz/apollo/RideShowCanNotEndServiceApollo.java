/*
 * Parameterless Apollo toggle whose class body only returns its feature key.
 */
package com.didi.ride.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class RideShowCanNotEndServiceApollo extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "app_htw_show_can_not_end_service";
    }
}
