/*
 * Road spike config exposing a maximum poll count, read from "maxPollCount" with 3 as the
 * fallback.
 */
package com.didi.ride.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class RideRoadSpikeConfigApollo extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "app_hm_road_spike_config";
    }

    public int getMaxPollCount() {
        return getParam("maxPollCount", 3); // 默认最多轮询3次
    }
}
