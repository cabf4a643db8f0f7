/*
 * Feature toggle bound to "ebike_show_park_default". It adds nothing beyond BaseFeature.
 */
package com.didi.bike.ebike.biz.config;

import com.didi.bike.config.BaseFeature;

public class ParkDefaultConfig extends BaseFeature {
    @Override
    public String getFeatureKey() {
        return "ebike_show_park_default";
    }
}
