package com.sdk.poibase;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * What every POI service request carries: who asks (user, phone, token, passenger), for which
 * product and map, where the user is and which place is looked at. Each request adds its own
 * parameters in {@link #getParamMap(Context)}.
 */
public abstract class CommonParam implements Serializable {

    public int productid;
    public String accKey;
    public int accessKeyId;
    public String mapType;
    public String coordinateType = "gcj02";
    public String requesterType;
    public String callerId;
    public int passengerType;
    public String lang;
    public String extendParam;
    public boolean isGlobalRequest;
    public String userId;
    public String passengerId;
    public String phoneNum;
    public String token;
    public RpcPoiBaseInfo currentAddress;
    public RpcPoiBaseInfo searchTargetAddress;

    /** The query parameters of this request. */
    public abstract Map<String, Object> getParamMap(Context context);

    /** The parameters every request sends; empty values are left out. */
    public Map<String, Object> getCommonParam(Context context) {
        Map<String, Object> map = new HashMap<>();
        map.put("productid", productid);
        putIfSet(map, "acc_key", accKey);
        map.put("access_key_id", accessKeyId);
        putIfSet(map, "map_type", mapType);
        putIfSet(map, "coordinate_type", coordinateType);
        putIfSet(map, "requester_type", requesterType);
        putIfSet(map, "caller_id", callerId);
        map.put("passenger_type", passengerType);
        putIfSet(map, "lang", lang);
        putIfSet(map, "extend_param", extendParam);
        putIfSet(map, "phone", phoneNum);
        putIfSet(map, "token", token);
        if (currentAddress != null) {
            map.put("user_loc_lat", currentAddress.lat);
            map.put("user_loc_lng", currentAddress.lng);
        }
        if (searchTargetAddress != null) {
            map.put("select_lat", searchTargetAddress.lat);
            map.put("select_lng", searchTargetAddress.lng);
        }
        return map;
    }

    /** The body of a POST request; none unless the request has one. */
    public HashMap<String, Object> getBodyMap() {
        return new HashMap<>();
    }

    public Map<String, String> getHeaderMap() {
        Map<String, String> header = new HashMap<>();
        if (!TextUtils.isEmpty(token)) {
            header.put("ticket", token);
        }
        return header;
    }

    private static void putIfSet(Map<String, Object> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }
}
