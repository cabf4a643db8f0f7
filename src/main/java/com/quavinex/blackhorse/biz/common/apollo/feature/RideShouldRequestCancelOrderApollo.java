/*
 * Overrides only getFeatureName from BikeApolloFeature and reads no parameters of its own.
 */
package com.quavinex.blackhorse.biz.common.apollo.feature;

import com.quavinex.blackhorse.biz.common.apollo.BikeApolloFeature;

/**
 * 是否需要请求取消订单
 */
public class RideShouldRequestCancelOrderApollo extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "app_htw_should_request_cancel_order";
    }
}
