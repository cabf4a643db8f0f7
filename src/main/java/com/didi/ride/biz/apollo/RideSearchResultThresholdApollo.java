/*
 * Best-view map search config: the radius for framing results (default 1000) and how many return
 * parking spots to include (default 5), both integer parameters.
 */
package com.didi.ride.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

/**
 * 最佳地图搜索
 */
public class RideSearchResultThresholdApollo extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "app_hm_search_map_best_view_config";
    }

    /**
     * 地图最佳视野半径
     *
     * @return
     */
    public int getRadius() {
        return getParam("range_radius", 1000);
    }

    /**
     * 还车点个数
     *
     * @return
     */
    public int getParkingSpotNum() {
        return getParam("num_parkingspot", 5);
    }

}
