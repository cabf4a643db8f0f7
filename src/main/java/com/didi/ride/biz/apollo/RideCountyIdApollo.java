/*
 * Time and distance thresholds under a countyId switch feature, read from Apollo parameters.
 */
package com.didi.ride.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class RideCountyIdApollo extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "app_hm_countyId_time_switch";
    }


    /**
     * 时间
     *
     * @return
     */
    public long getTime() {
        // The parameter is in minutes and is converted to milliseconds: the default 5 becomes 5 ×
        // 60 × 1000 = 300000.
        return getParam("time", 5) * 60 * 1000;
    }

    /**
     * 距离
     *
     * @return
     */
    public long getDistance() {
        return getParam("distance", 2000);
    }
}
