/*
 * Gson model of the walking-direction reply. getFirstRoute returns the first route, or null when
 * result or routes is missing or empty, and the status field is not checked here.
 */
package com.didi.bike.ebike.biz.walknavi;

import com.google.gson.annotations.SerializedName;

public class WalkRouteResponse {
    @SerializedName("status")
    public String status;

    @SerializedName("result")
    public RouteResult result;

    public WalkRoute getFirstRoute() {
        if (result != null && result.routes != null && result.routes.length > 0) {
            return result.routes[0];
        }
        return null;
    }

    class RouteResult {
        @SerializedName("routes")
        public WalkRoute[] routes;
    }
}
