/*
 * Reads a distance from the remote feature under the key below.
 */
package com.didi.bike.ebike.biz.config;

import com.didi.bike.config.BaseFeature;

/**
 * 脱离服务区可用车配置
 */
public class AvailableBikeDistanceConfig extends BaseFeature {

    public int getBikeDistance() {
        // -1 is the default handed to getConfigValue for this value.
        return getConfigValue("available_bike_distance", -1);
    }

    @Override
    public String getFeatureKey() {
        return "app_ebike_out_of_area_available_bike_distance";
    }
}
