/*
 * Customer service entrance toggle; the static enable() looks up the feature through BikeApollo
 * and returns its allow() result.
 */
package com.didi.ride.biz.apollo;

import com.didi.bike.apollo.BikeApollo;
import com.didi.bike.apollo.BikeApolloFeature;

/**
 * 客服入口
 */
public class RideCustomerServiceEntrance extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "customer_service_entrance";
    }

    public static boolean enable() {
        return BikeApollo.getFeature(RideCustomerServiceEntrance.class).allow();
    }
}
