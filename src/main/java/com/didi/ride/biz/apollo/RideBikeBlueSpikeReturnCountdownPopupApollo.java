/*
 * Supplies the title, body text and education image URL for a Bluetooth spike return countdown
 * popup, each remotely configurable with a built-in fallback.
 */
package com.didi.ride.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

public class RideBikeBlueSpikeReturnCountdownPopupApollo extends BikeApolloFeature {
    @Override
    public String getFeatureName() {
        return "app_htw_bluetooth_spike_return_countdown_popup";
    }

    public String getTitle() {
        // The fallback title keeps literal braces in its text.
        return getParam("title", "{您可以手动关锁结束行程}");
    }

    public String getContent() {
        return getParam("content", "您已在停车点，请在计时结束前手动关闭车锁；计时结束后未关锁，订单将继续计费");
    }

    public String getEduImageUrl() {
        return getParam("eduImageUrl", "https://images.example/static/img/VctoVrVuLv1635132547250.png");
    }

}
