/*
 * Request parameters for the destination-point call. getParamMap builds the query map from the
 * common parameters, a fixed API version and optional fields that are added only when non-empty.
 * getBodyMap puts the pre-chosen start and destination POIs into the body, each serialised to a
 * JSON string by generatePoiJson.
 */
package com.sdk.poibase.model.endInfor;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.util.SystemUtil;
import com.sdk.poibase.CommonParam;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接驾前详情页
 * 接驾前结束点的参数实体
 */
public class DestinationPointParam extends CommonParam {

    public static final String DESTINATION_POINT_MODE_O ="o";
    public static final String DESTINATION_POINT_MODE_N ="n";

    public String channel; //渠道
    public String networkyType;
    public String userLocProvider;
    /**
     * Always sent, so an unset value goes out as 0.
     */
    public float userLocAccuracy;  // 定位精度，
    public int departureTime;  //	预约单出发时间
    public String passengerId;  /*乘客id*/
    public long localTime; /*上传时间戳*/
    public String requestSourceType; /*请求来源*/
    public String mode;  // 请求模式

    public RpcPoiBaseInfo preChooseDestationPoi;
    public RpcPoiBaseInfo preChooseStartPoi;


    @Override
    public Map<String, Object> getParamMap(Context context) {
        Map<String, Object> map = getCommonParam(context);
        // The API version is the same fixed value on every request.
        map.put("api_version", "1.0.1");
        map.put("user_loc_accuracy", userLocAccuracy);
        if (!TextUtils.isEmpty(userLocProvider)) {
            map.put("user_loc_provider", userLocProvider);
        }

        if (!TextUtils.isEmpty(networkyType)) {
            map.put("networky_type", networkyType);
        }

        if (!TextUtils.isEmpty(passengerId)) {
            map.put("passenger_id", passengerId);
        }

        // 若 userId 已经进行传值则使用现有的，若不存在，则使用 passengerId
        if (!TextUtils.isEmpty(userId)) {
            map.put("user_id", userId);
        } else if (!TextUtils.isEmpty(passengerId)) {
            map.put("user_id", passengerId);
        }

        // The channel value comes from SystemUtil.getChannelId() and is added only when non-empty.
        String channelId = SystemUtil.getChannelId();
        if (!TextUtils.isEmpty(channelId)) {
            map.put("channel", channelId);
        }

        // local_time is read from the clock, in milliseconds, each time the map is built.
        map.put("local_time", System.currentTimeMillis());

        if (!TextUtils.isEmpty(requestSourceType)) {
            map.put("request_source_type", requestSourceType);
        }

        if (!TextUtils.isEmpty(mode)) {
            map.put("mode", mode);
        }

        // When the inherited mapType is empty, "dmap" is sent as map_type. Otherwise this method
        // leaves map_type as getCommonParam set it.
        if (TextUtils.isEmpty(mapType)) {
            map.put("map_type", "dmap");
        }

        return map;
    }

    @Override
    public HashMap<String, Object> getBodyMap() {
        HashMap<String, Object> map = new HashMap<String, Object>();

        if (preChooseStartPoi != null) {
            map.put("pre_choose_start_point", generatePoiJson(preChooseStartPoi));
        }

        if (preChooseDestationPoi != null) {
            map.put("pre_choose_destination_point", generatePoiJson(preChooseDestationPoi));
        }

        return map;
    }

    private String generatePoiJson(RpcPoiBaseInfo poi) {
        JSONObject jsonObject = new JSONObject();

        try {
            // org.json drops a key whose value is null, so null string fields in poi are left out
            // of the JSON rather than sent as null.
            if (poi != null) {
                jsonObject.put("poi_id", poi.poi_id);
                jsonObject.put("displayname", poi.displayname);
                jsonObject.put("address", poi.address);
                jsonObject.put("addressAll", poi.addressAll);
                jsonObject.put("lat", poi.lat);
                jsonObject.put("lng", poi.lng);
                jsonObject.put("city_id", poi.city_id);
                jsonObject.put("city_name", poi.city_name);
                jsonObject.put("srctag", poi.srctag);
                jsonObject.put("coordinate_type", poi.coordinate_type);

                jsonObject.put("req_search_id ", poi.searchId);
                jsonObject.put("walk_distance", poi.walkDistance);
                jsonObject.put("walk_time", poi.walkTime);
                jsonObject.put("confirm_pop_reason", poi.confirmPopReason);
                jsonObject.put("confirm_pop", poi.confirmPop);
                jsonObject.put("text_type", poi.textType);
                jsonObject.put("req_search_id", poi.searchId);
                jsonObject.put("count_down_time", poi.countDownTime);
                jsonObject.put("special_poi_tag", poi.specialPoiTag);

            }

            return jsonObject.toString();

        } catch (JSONException e) {
        }

        // Reached only when a JSONException is thrown; a null poi instead gives "{}".
        return "";
    }
}
