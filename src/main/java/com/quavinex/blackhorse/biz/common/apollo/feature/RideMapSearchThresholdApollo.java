/*
 * Reads the map search radius as an int, passing 200 as getParam's fallback for the radius key.
 */
package com.quavinex.blackhorse.biz.common.apollo.feature;

import com.quavinex.blackhorse.biz.common.apollo.BikeApolloFeature;

/**
 * HM地图搜车阈值
 */
public class RideMapSearchThresholdApollo extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "hm_map_search_threshold";
    }

    public int getRadius() {
        return getParam("radius", 200);
    }
}
