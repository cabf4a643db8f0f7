/*
 * Apollo feature giving the title, content and image URL for the Bluetooth spike return prompt,
 * each read as a parameter with a hardcoded text or URL fallback.
 */
package com.didi.ride.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class RideBikeBlueSpikeReturnOptimizeApollo extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "app_htw_bluetooth_spike_return_optimize";
    }

    public String getTitle() {
        return getParam("title", "您已在还车点（P点）");
    }

    public String getContent() {
        return getParam("content", "若未关闭车锁，订单将持续计费");
    }

    public String getImageUrl() {
        return getParam("imageUrl", "https://images.example/static/img/bXSKqdp70u1599553330364.png");
    }




}
