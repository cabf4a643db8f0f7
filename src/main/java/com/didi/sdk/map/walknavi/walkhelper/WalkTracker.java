/*
 * Reports walking-navigation analytics events through OmegaSDK. It sends the order ID and distance
 * as two events, and it maps a first-navigation context to string labels for page type, line
 * source and map type.
 */
package com.didi.sdk.map.walknavi.walkhelper;

import android.util.Log;

import com.didi.common.map.MapVendor;
import com.didi.sdk.map.walknavi.UserType;
import com.didi.sdk.map.walknavi.WalkNaviLineType;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class WalkTracker {

    /**
     * The same map is cleared and reused, so the second event carries only distance and not
     * orderID.
     */
    public static void trackOrderDistance(String orderId, int distance) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderID", orderId);
        OmegaSDK.trackEvent("walking_orderID", "", params);

        params.clear();
        params.put("distance", distance);
        OmegaSDK.trackEvent("walking_distance", "", params);

        Log.w("Nico_track_event", "orderID:" + orderId + ", distance:" + distance);
    }

    public static void trackFirstWalkNavi(UserType userType, int cityId, int productId, WalkNaviLineType lineType,
                                          MapVendor mapVendor, int firstEtaDis) {

        String pageType = "default";
        // A null userType, lineType or mapVendor makes these switches throw NullPointerException.
        // Any unlisted enum value keeps the initial label.
        switch (userType) {
            case USER_TYPE_ORDER_CONFIRM: {
                pageType = "order_create";
                break;
            }
            case USER_TYPE_WAIT_DRIVER_RESPONSE: {
                pageType = "wait_response";
                break;
            }
            case USER_TYPE_WAIT_PICK: {
                pageType = "wait_pickup";
                break;
            }
        }

        String source = "null";
        // An unmatched line type is sent as the literal string "null", not as a Java null.
        switch (lineType) {
            case TYPE_CALCUTE_BY_TENCENT: {
                source = "road_tx";
                break;
            }
            case TYPE_CALCUTE_BY_DIDI: {
                source = "road_didi";
                break;
            }
            case TYPE_NATIVE_DOTTED_STRAIGHT_LINE: {
                source = "line";
                break;
            }
        }

        String mapType = "";
        // These labels differ from the requester's map_type values; for example, TENCENT is "tx"
        // here but "tmap" in the request.
        switch (mapVendor) {
            case DIDI: {
                mapType = "hawaii";
                break;
            }
            case TENCENT: {
                mapType = "tx";
                break;
            }
            case GOOGLE: {
                mapType = "google";
                break;
            }
        }

        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("page_type", pageType);
        eventParams.put("city_id", cityId);
        eventParams.put("product_id", productId);
        eventParams.put("source", source);
        eventParams.put("map_type", mapType);
        eventParams.put("first_eta_dis", firstEtaDis);

        // Uses the two-argument trackEvent overload, unlike the three-argument calls in
        // trackOrderDistance.
        OmegaSDK.trackEvent("map_first_walk_navi", eventParams);
    }
}
