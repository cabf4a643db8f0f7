/*
 * Gson maps the route planning response into a status string and a nested array of routes.
 */
package com.didi.bike.ebike.biz.walknavi;

import com.google.gson.annotations.SerializedName;

public class WalkNaviResponse {

    class WalkNaviList {
        @SerializedName("routes")
        public WalkNaviData[] routes;
    }

    @SerializedName("status")
    public String status;

    @SerializedName("result")
    public WalkNaviList result;

    public WalkNaviData getWalkNaviData() {
        // Returns null when the result or its routes array is missing or empty; otherwise only the
        // first route is used and the rest are ignored.
        if (result == null || result.routes == null || result.routes.length <= 0) {
            return null;
        }
        return result.routes[0];
    }
}
