/*
 * Guide popup intervals chosen by strategy id, each remotely configurable and falling back to 15.
 */
package com.didi.ride.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class RideShowGuidePopupApollo extends BikeApolloFeature{

    private static final int DEFAULT_INTERVAL = 15;

    @Override
    public String getFeatureName() {
        return "app_hm_show_guide_popup";
    }

    public int getInterval(int strategyId) {
        // Only the two listed strategy ids read a parameter; any other id, for example 12345,
        // returns 15 without calling getParam.
        switch (strategyId) {
            case 157575://个性化
                return getParam("personalRecommendation", DEFAULT_INTERVAL);
            case 157583://成长体系
                return getParam("growthSystem", DEFAULT_INTERVAL);
            default:
                return DEFAULT_INTERVAL;
        }
    }
}
