/*
 * Builds a parking-line request. getParamMap starts from the shared map returned by getCommonParam
 * and adds location accuracy, draw type, user, channel, order and request type. getBodyMap turns
 * the start address into a JSON string, and also the end address when the request type is "end".
 * Callers fill the public fields first; both methods only read them.
 */
package com.sdk.poibase.model.parkline;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.util.SystemUtil;
import com.sdk.poibase.CommonParam;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParkLineParam extends CommonParam {

    /**
     * DRAW_LINE_TYPE_DEFAULT is draw_type's initial value, so it is what gets sent unless a caller
     * changes it.
     */
    public static final int DRAW_LINE_TYPE_DEFAULT =  0;  //兼容原有的划线
    public static final int DRAW_LINE_TYPE_ALL     =  1;

    /** 路线绘制的类型 */
    public int draw_type = DRAW_LINE_TYPE_DEFAULT;
    public long localTime;
    public float userLocAccuracy;
    public String passengerId;
    public String networkyType;
    public String userLocProvider;
    public RpcPoiBaseInfo address;
    public String channel;
    public String orderId;
    public String parkLineRequestType;
    public int departureTime;
    public RpcPoiBaseInfo endAddress;

    /**
     * Values for parkLineRequestType. Only END_REQUEST_TYPE, compared ignoring case, changes the
     * body.
     */
    public static final String END_REQUEST_TYPE = "end";
    public static final String START_REQUEST_TYPE = "start";

    /**
     * user_loc_accuracy and draw_type are always put. Other optional values are added only when
     * TextUtils.isEmpty is false for them.
     */
    public Map<String,Object> getParamMap(Context context) {
        Map<String, Object> params = getCommonParam(context);
        params.put("api_version", "1.0.1");
        params.put("user_loc_accuracy", userLocAccuracy);

        if (!TextUtils.isEmpty(userLocProvider)) {
            params.put("user_loc_provider", userLocProvider);
        }

        if (!TextUtils.isEmpty(networkyType)) {
            params.put("networky_type", networkyType);
        }

        if (!TextUtils.isEmpty(passengerId)) {
            params.put("passenger_id", passengerId);
        }
        params.put("draw_type", draw_type);

        // userId is not declared in this class. When it is empty, passengerId fills user_id; when
        // both are empty, user_id is left out.
        if(!TextUtils.isEmpty(userId)) {
            params.put("user_id", userId);
        } else if(!TextUtils.isEmpty(passengerId)) {
            params.put("user_id", passengerId);
        }

        // The channel value comes from SystemUtil.getChannelId and is dropped when that returns an
        // empty value.
        String finalChannel = SystemUtil.getChannelId();
        if (!TextUtils.isEmpty(finalChannel)) {
            params.put("channel", finalChannel);
        }

        if (!TextUtils.isEmpty(orderId)) {
            params.put("order_id", orderId);
        }

        if (!TextUtils.isEmpty(parkLineRequestType)) {
            params.put("request_type", parkLineRequestType);
        }
        // Milliseconds from the device clock at call time, so two builds of the map carry
        // different local_time values.
        params.put("local_time", System.currentTimeMillis());
        return params;
    }

    /**
     * start_point is always present, and a null address gives "{}". end_point is added only when
     * parkLineRequestType equals "end" ignoring case, so "END" also qualifies; a null endAddress
     * then gives "{}".
     */
    public HashMap<String,Object> getBodyMap() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("start_point", generatePoiJson(address));
        if (END_REQUEST_TYPE.equalsIgnoreCase(parkLineRequestType)) {
            params.put("end_point", generatePoiJson(endAddress));
        }
        return params;
    }

    /**
     * Returns the JSON text of the POI, "{}" for a null POI, or "" if any put throws
     * JSONException. In org.json, putting a null value removes the key, so null fields are absent
     * from the output rather than written as null.
     */
    private String generatePoiJson(RpcPoiBaseInfo poi) {
        JSONObject poiObj = new JSONObject();
        try {
            if (poi != null) {
                poiObj.put("poi_id", poi.poi_id);
                poiObj.put("lat", poi.lat);
                poiObj.put("lng", poi.lng);
                poiObj.put("city_id", poi.city_id);
                poiObj.put("srctag", poi.srctag);
                poiObj.put("coordinate_type", poi.coordinate_type);
                poiObj.put("search_id", poi.searchId);
                poiObj.put("req_search_id ", poi.searchId);
                poiObj.put("walk_distance", poi.walkDistance);
                poiObj.put("walk_time" , poi.walkTime);
                poiObj.put("confirm_pop_reason" , poi.confirmPopReason);
                poiObj.put("confirm_pop" , poi.confirmPop);
                poiObj.put("text_type" , poi.textType);
                poiObj.put("count_down_time" , poi.countDownTime);
                poiObj.put("special_poi_tag" , poi.specialPoiTag);
            }
        } catch (JSONException e) {
            return "";
        }
        return poiObj.toString();
    }

}
