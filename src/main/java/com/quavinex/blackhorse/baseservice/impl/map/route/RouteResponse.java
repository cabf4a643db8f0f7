/*
 * Gson model of a route-search reply: a status string plus a result object holding an array of
 * route segments.
 */
package com.quavinex.blackhorse.baseservice.impl.map.route;

import com.google.gson.annotations.SerializedName;

public class RouteResponse {
    @SerializedName("status")
    public String status;
    @SerializedName("result")
    public RouteResult result;

    class RouteResult {
        @SerializedName("routes")
        public RouteSegment[] routes;
    }

    /**
     * Returns null instead of throwing when the result, its array or the array's first slot is
     * missing, and ignores any routes after the first.
     */
    public RouteSegment getFirstRoute() {
        if (result != null
                && result.routes != null
                && result.routes.length > 0) {
            return result.routes[0];
        }
        return null;
    }
}
