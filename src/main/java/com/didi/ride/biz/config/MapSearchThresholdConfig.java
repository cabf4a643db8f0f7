/*
 * Gives the radius used for route search, with 200 as the default.
 */
package com.didi.ride.biz.config;

import com.didi.bike.config.BaseFeature;

/**
 * 设置探路的查询半径
 */
public class MapSearchThresholdConfig extends BaseFeature {

    public int getRadius() {
        return getConfigValue("radius", 200);
    }

    @Override
    public String getFeatureKey() {
        return "hm_map_search_threshold";
    }
}
