/*
 * Declares only the feature key for requesting order cancellation.
 */
package com.didi.ride.biz.config;

import com.didi.bike.config.BaseFeature;

public class CancelOrderConfig extends BaseFeature {

    @Override
    public String getFeatureKey() {
        return "app_htw_should_request_cancel_order";
    }
}
