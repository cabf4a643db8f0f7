/*
 * Turns a ReverseGeoParam into the query map of a reverse geocoding request. productid always goes
 * in, each string field goes in only when it is non-empty, and the coordinates go in only when
 * their address objects are set. toParamMap returns the same map as getParamMap.
 */
package com.sdk.poibase.model.reversegeo;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Request of the reverse geocoding service: the point to look up (targetAddress), where the user
 * is, and who asks.
 */
public class ReverseGeoParam implements Serializable {

    public int productid;
    public String accKey;
    public String mapType;
    public String coordinate_type = "gcj02";
    public String requester_type;
    public String callerId;
    public String lang;
    public String platform;
    public RpcPoiBaseInfo currentAddress;
    public RpcPoiBaseInfo targetAddress;
    public String userLocAccuracy;
    public String userLocProvider;

    public static Map<String, Object> getParamMap(Context context, ReverseGeoParam param) {
        Map<String, Object> map = new HashMap<>();
        // A null param gives an empty map instead of an exception, so the request goes out with no
        // parameters.
        if (param == null) {
            return map;
        }
        // productid is sent even when it is 0, unlike the strings, which putIfSet leaves out when
        // null or empty. coordinate_type starts as "gcj02", so it is sent unless a caller clears
        // it.
        map.put("productid", param.productid);
        putIfSet(map, "acc_key", param.accKey);
        putIfSet(map, "map_type", param.mapType);
        putIfSet(map, "coordinate_type", param.coordinate_type);
        putIfSet(map, "requester_type", param.requester_type);
        putIfSet(map, "caller_id", param.callerId);
        putIfSet(map, "lang", param.lang);
        putIfSet(map, "platform", param.platform);
        putIfSet(map, "user_loc_accuracy", param.userLocAccuracy);
        putIfSet(map, "user_loc_provider", param.userLocProvider);
        // Only lat and lng of each address are sent: user_loc_* for the user and select_* for the
        // point looked up. For example, a target at 39.9, 116.4 adds select_lat=39.9 and
        // select_lng=116.4.
        if (param.currentAddress != null) {
            map.put("user_loc_lat", param.currentAddress.lat);
            map.put("user_loc_lng", param.currentAddress.lng);
        }
        if (param.targetAddress != null) {
            map.put("select_lat", param.targetAddress.lat);
            map.put("select_lng", param.targetAddress.lng);
        }
        return map;
    }

    public static Map<String, Object> toParamMap(Context context, ReverseGeoParam param) {
        return getParamMap(context, param);
    }

    private static void putIfSet(Map<String, Object> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }
}
