/*
 * Parameterless Apollo toggle; only the lookup key is declared in this class.
 */
package com.didi.ride.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class RideShowMapRepairWidgetApollo extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "hm_map_repair";
    }

}
