/*
 * Declares only the map repair feature key.
 */
package com.didi.ride.biz.config;

import com.didi.bike.config.BaseFeature;

/**
 * 地图修复
 */
public class MapRepairConfig  extends BaseFeature {

    @Override
    public String getFeatureKey() {
        return "hm_map_repair";
    }
}
