/*
 * Sends walk-navigation analytics events through OmegaSDK. trackEvent emits two separate events,
 * one carrying the order id and one carrying the distance, and also writes a warning log line.
 * walkLineSenceTrack maps the user type, line type and map vendor to fixed labels, then sends one
 * event together with the city, product and distance.
 */
package com.didi.sdk.map.walknavi.util;

import android.util.Log;

import com.didi.common.map.MapVendor;
import com.didi.sdk.map.walknavi.UserType;
import com.didi.sdk.map.walknavi.WalkNaviLineType;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class OmegaUtil {

    /**
     * 统计步行的距离 以及orderID
     */
    public static void trackEvent(String orderID, int distance) {  //埋点参数要先封装到Map，然后放到OmegaSDK.trackEvent方法中去！！！
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("orderID", orderID);
        OmegaSDK.trackEvent("walking_orderID", "", param);
        // Clearing the reused map keeps orderID out of the distance event.
        param.clear();
        param.put("distance", distance);
        OmegaSDK.trackEvent("walking_distance","",param);
        Log.w("walk_track_event", "orderID:" + orderID + ", distance:" + distance);
    }

    public static void walkLineSenceTrack(UserType userType, int cityId, int productId, WalkNaviLineType lineType,
                                          MapVendor mapVendor, int distance) {
        String page_type;
        // User types other than the three listed are reported as "default".
        switch (userType) {
            case USER_TYPE_ORDER_CONFIRM:
                page_type = "order_create";
                break;
            case USER_TYPE_WAIT_DRIVER_RESPONSE:
                page_type = "wait_response";
                break;
            case USER_TYPE_WAIT_PICK:
                page_type = "wait_pickup";
                break;
            default:
                page_type = "default";
                break;
        }

        String source;
        // Unlisted line types send the literal text "null", not a null value.
        switch (lineType) {
            case TYPE_CALCUTE_BY_DIDI:
                source = "road_didi";
                break;
            case TYPE_CALCUTE_BY_TENCENT:
                source = "road_tx";
                break;
            case TYPE_NATIVE_DOTTED_STRAIGHT_LINE:
                source = "line";
                break;
            default:
                source ="null";
                break;

        }

        // map_type starts empty, so any vendor other than DIDI, TENCENT or GOOGLE sends "".
        String map_type="";
        switch (mapVendor) {
            case DIDI:
                map_type = "hawaii";
                break;
            case TENCENT:
                map_type = "tx";
                break;
            case GOOGLE:
                map_type = "google";
                break;
            default:
                break;
        }

        Map<String, Object> trackParamMap = new HashMap<String, Object>();
        trackParamMap.put("page_type", page_type);
        trackParamMap.put("city_id", cityId);
        trackParamMap.put("product_id", productId);
        trackParamMap.put("source", source);
        trackParamMap.put("map_type", map_type);
        // The distance argument is reported under first_eta_dis, unchanged.
        trackParamMap.put("first_eta_dis", distance);
        OmegaSDK.trackEvent("map_first_walk_navi", trackParamMap);
    }

}
