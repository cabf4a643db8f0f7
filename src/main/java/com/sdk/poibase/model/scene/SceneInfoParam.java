/*
 * Builds the request for a special-scene position query. getParamMap starts from the map returned
 * by getCommonParam and adds each field only when it is set. getBodyMap turns the start and
 * destination POIs into JSON strings. getParamMap also writes defaults back into channel and
 * departureTime, so after the first call those fields keep the filled-in values.
 */
package com.sdk.poibase.model.scene;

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
 * 获取特殊场景位置三期参数类
 */
public class SceneInfoParam extends CommonParam {

    /**
     * 补单页场景
     */
    public static final String SCENE_SEND_PASSENGER_AOI = "send_passenger_aoi";

    /**
     * poi详情场景
     */
    public static final String SCENE_POI_DETAIL = "poi_detail";

    /**
     * 司机端反geo场景
     */
    public static final String SCENE_DIDIRGEO = "didirgeo";

    /**
     * 拼车一期，选点页场景
     */
    public static final String SCENE_NA_NETCAR_RIDE_FIRST_PAGE = "na_netcar_ride_first_page";

    /**
     * 大事件搬单气泡页
     */
    public static final String BUBBLE_PAGE = "bubble_page";

    /**
     * 乘客ID
     */
    public String passengerId;

    /**
     * 渠道Id
     */
    public String channel;

    /**
     * 请求场景
     */
    public String requestScene;

    /**
     * 出发时间
     */
    public long departureTime;

    public String orderID;

    public RpcPoiBaseInfo startPoi;
    public RpcPoiBaseInfo destPoi;
    /**
     * 服务端需要
     */
    public int topList;

    /**
     * 服务端需要
     */
    public int isNeedCommon;


    /**
     * 需要查询的poi，根据poi_id
     */
    public String poiIds;

    public Map<String, Object> getParamMap(Context context) {

        Map<String, Object> map = getCommonParam(context);

        map.put("api_version", "1.0.1");

        if (!TextUtils.isEmpty(passengerId)) {
            map.put("passenger_id", passengerId);
        }

        // user_id comes from the inherited userId and falls back to passengerId; if both are
        // empty, no user_id key is sent.
        if (!TextUtils.isEmpty(userId)) {
            map.put("user_id", userId);
        } else {
            if (!TextUtils.isEmpty(passengerId)) {
                map.put("user_id", passengerId);
            }
        }

        // An empty channel is filled from SystemUtil.getChannelId() and stored in the field, so
        // later calls reuse that value.
        if (TextUtils.isEmpty(channel)) {
            channel = SystemUtil.getChannelId();
        }
        if (!TextUtils.isEmpty(channel)) {
            map.put("channel", channel);
        }

        if (!TextUtils.isEmpty(requestScene)) {
            map.put("request_scene", requestScene);
        }

        // A zero or negative departureTime becomes the current time in milliseconds, so the check
        // below passes and departure_time is sent on every call.
        if (departureTime <= 0) {
            departureTime = System.currentTimeMillis();
        }

        if (departureTime > 0) {
            map.put("departure_time", departureTime);
        }

        // topList and isNeedCommon default to 0, which leaves their keys out; only positive values
        // are sent.
        if (topList > 0) {
            map.put("top_list", topList);
        }

        if (isNeedCommon > 0) {
            map.put("is_need_common", isNeedCommon);
        }

        if (!TextUtils.isEmpty(orderID)) {
            map.put("order_id", orderID);
        }

        if (!TextUtils.isEmpty(poiIds)) {
            map.put("poi_id", poiIds);
        }
        return map;
    }

    public HashMap<String, Object> getBodyMap() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Both keys are always present: a null POI becomes "{}" and a JSON failure becomes an
        // empty string.
        params.put("start_poi", generateBasePoiJson(startPoi));
        params.put("dest_poi", generateBasePoiJson(destPoi));
        return params;
    }


    /**
     * Serializes only poi_id, lng, lat and displayname; org.json drops any key whose value is
     * null, and a JSONException returns "" instead of being thrown.
     */
    private String generateBasePoiJson(RpcPoiBaseInfo info) {
        JSONObject put = new JSONObject();
        try {
            if (null != info) {
                put.put("poi_id", info.poi_id);
                put.put("lng", info.lng);
                put.put("lat", info.lat);
                put.put("displayname", info.displayname);
            }
            return put.toString();
        } catch (JSONException e) {
            return "";
        }
    }


}
