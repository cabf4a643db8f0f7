/*
 * Reads four string parameters of the booking info-flow feature: icon URL, content, button text
 * and link. Each passes an empty string as getParam's fallback, so callers should check for empty
 * before showing any of them.
 */
package com.quavinex.blackhorse.biz.common.apollo.feature;

import com.quavinex.blackhorse.biz.common.apollo.BikeApolloFeature;

/**
 * Apollo feature attached parameter
 */
public class RideBookingInfoFlowApollo extends BikeApolloFeature {

    @Override
    public String getFeatureName() {
        return "app_hm_booking_info_flow";
    }

    public String getIconUrl() {
        return getParam("iconUrl", "");
    }

    public String getContent() {
        return getParam("content", "");
    }

    public String getBtnText() {
        return getParam("btnText", "");
    }

    public String getLink() {
        return getParam("link", "");
    }

}
