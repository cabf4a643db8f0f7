/*
 * Radius threshold for searching parking spots on the map, read from the "radius" parameter with a
 * default of 200.
 */
package com.didi.ride.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

/**
 * 地图搜索停车点阈值
 */
public class RideMapSearchThresholdApollo extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "hm_map_search_threshold";
    }

    /**
     * 搜索半径
     *
     * @return
     */
    public int getRadius() {
        return getParam("radius", 200);
    }



}
