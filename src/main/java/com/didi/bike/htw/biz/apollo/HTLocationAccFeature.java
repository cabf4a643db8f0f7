/*
 * Configures precise location: a per-attempt timeout in seconds defaulting to 3, and an accuracy
 * threshold read from horizontalAccuracy defaulting to 20.
 */
package com.didi.bike.htw.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class HTLocationAccFeature extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "bike_location_server_config";
    }

    /**
     * 精度定位单次超时时间 秒
     */
    public int getTimeout() {
        return getParam("onceMaxDuration", 3);
    }

    /**
     * 精度获取的最大精度
     */
    public int getMinAccuracy() {
        return getParam("horizontalAccuracy", 20);
    }
}
