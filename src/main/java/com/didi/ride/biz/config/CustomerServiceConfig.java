/*
 * Declares the customer service entrance feature and offers a static check of whether it is
 * enabled.
 */
package com.didi.ride.biz.config;

import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.config.BaseFeature;

public class CustomerServiceConfig extends BaseFeature {
    public static boolean isCustomerServiceEnabled() {
        // Loads the feature through ApolloFeatureLoader on each call, then asks it for isEnabled;
        // nothing is cached here.
        CustomerServiceConfig feature = ApolloFeatureLoader.loadFeature(CustomerServiceConfig.class);
        return feature.isEnabled();
    }

    @Override
    public String getFeatureKey() {
        return "customer_service_entrance";
    }
}
