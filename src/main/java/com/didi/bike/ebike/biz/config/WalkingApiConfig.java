/*
 * Feature toggle bound to "ebike_use_walking_api". It adds nothing beyond BaseFeature.
 */
package com.didi.bike.ebike.biz.config;

import com.didi.bike.config.BaseFeature;

public class WalkingApiConfig extends BaseFeature {
    @Override
    public String getFeatureKey() {
        return "ebike_use_walking_api";
    }
}
