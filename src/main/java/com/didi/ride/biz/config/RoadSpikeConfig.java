/*
 * Gives the maximum poll count for road spike handling, with 3 as the default.
 */
package com.didi.ride.biz.config;

import com.didi.bike.config.BaseFeature;

public class RoadSpikeConfig extends BaseFeature {

    public int getMaxPollCount() {
        return getConfigValue("maxPollCount", 3);
    }

    @Override
    public String getFeatureKey() {
        return "app_hm_road_spike_config";
    }
}
