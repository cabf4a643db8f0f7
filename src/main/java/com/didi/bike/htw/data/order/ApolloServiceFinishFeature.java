/*
 * Remote feature switch named app_hm_service_finish_poiname; enable() reports whether it is
 * allowed, and BikeOrderManager.finishOrder checks it before sending the destination name.
 */
package com.didi.bike.htw.data.order;

import com.didi.bike.apollo.BikeApollo;
import com.didi.bike.apollo.BikeApolloFeature;

public class ApolloServiceFinishFeature extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "app_hm_service_finish_poiname";
    }

    public static boolean enable() {
        return BikeApollo.getFeature(ApolloServiceFinishFeature.class).allow();
    }
}
