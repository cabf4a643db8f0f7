/*
 * In-ride complaint entrance toggle; the static enable() fetches this feature through
 * BikeApollo.getFeature and returns allow(), so callers need no instance.
 */
package com.didi.ride.biz.apollo;

import com.didi.bike.apollo.BikeApollo;
import com.didi.bike.apollo.BikeApolloFeature;

/**
 * 骑行中的客诉入口
 */
public class RideRidingCustomerServiceEntrance extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "customer_service_entrance_riding";
    }

    public static boolean enable() {
        return BikeApollo.getFeature(RideRidingCustomerServiceEntrance.class).allow();
    }
}
