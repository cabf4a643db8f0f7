/*
 * Supplies location fix limits from its feature configuration, returning 3 and 20 as ints when the
 * parameters are unset.
 */
package com.quavinex.blackhorse.biz.common.apollo.feature;

import com.quavinex.blackhorse.biz.common.apollo.BikeApolloFeature;

public class HTLocationAccFeature extends BikeApolloFeature {

    /**
     * 单次定位最长耗时
     */
    public int getOnceMaxDuration() {
        return getParam("onceMaxDuration", 3).intValue();
    }

    /**
     * 期望的水平精度
     */
    public int getHorizontalAccuracy() {
        return getParam("horizontalAccuracy", 20).intValue();
    }
    @Override
    public String getFeatureName() {
        return "bike_location_server_config";
    }
}
