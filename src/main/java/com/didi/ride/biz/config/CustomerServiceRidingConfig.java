/*
 * Declares the in-ride customer service entrance feature and offers a static enabled check.
 */
package com.didi.ride.biz.config;

import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.config.BaseFeature;

/**
 * 客服入口配置
 */
public class CustomerServiceRidingConfig extends BaseFeature  {
    public static boolean isCustomerServiceRidingEnabled() {
        // Each call loads the feature afresh through ApolloFeatureLoader and returns its isEnabled
        // result.
        CustomerServiceRidingConfig feature = ApolloFeatureLoader.loadFeature(CustomerServiceRidingConfig.class);
        return feature.isEnabled();
    }

    @Override
    public String getFeatureKey() {
        return "customer_service_entrance_riding";
    }
}
