/*
 * Supplies the icon URL, content, button text and link for a booking info entry, each falling back
 * to an empty string when the parameter is absent.
 */
package com.didi.ride.biz.apollo;

import com.didi.bike.apollo.BikeApolloFeature;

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
