/*
 * Only binds the feature name app_htw_bt_close_order_query and adds no parameters of its own.
 */
package com.didi.bike.htw.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class BikeKeepAliveQueryApolloFeature extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "app_htw_bt_close_order_query";
    }
}
