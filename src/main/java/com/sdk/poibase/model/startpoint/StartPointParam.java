/*
 * Builds the query and body for a start-point list search. getParamMap starts from getCommonParam
 * and adds location accuracy and provider, network type, identity, channel, local time, entry
 * source, car type, current page and the confirmation flag. String fields are added only when
 * non-empty. getBodyMap sends the product category and the chosen start and destination points as
 * JSON strings built by generatePoiJson. Nothing is stored back into the fields, so repeated calls
 * differ only in local_time and in channel if it changes.
 */
package com.sdk.poibase.model.startpoint;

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
 * 搜索起点列表参数类
 */
public class StartPointParam extends CommonParam {

    /**
     * 乘客ID
     */
    public String passengerId;

    /**
     * 请求来源
     */
    public String requestSourceType;

    /**
     * 车型
     */
    public String carType;

    /**
     * 产品线
     */
    public String productCategory;

    /**
     * 当前位置
     */
    public RpcPoiBaseInfo startPoint;

    /**
     * 目的地位置
     */
    public RpcPoiBaseInfo destPoint;

    /**
     * 是否已起始点搜索页确定过
     */
    public boolean confirmed;

    /**
     * 用户定位点精度
     */
    public float userLocAccuracy;

    /**
     * 用户定位方式
     */
    public String userLocProvider;

    /**
     * 用户网络类型
     */
    public String networkyType;

    /**
     * wifi信息列表
     */
    public String wifiInfor;

    public String currentPage;
    

    public Map<String, Object> getParamMap(Context context) {

        Map<String, Object> map = getCommonParam(context);

        // Always sent, even as 0.0 when the accuracy was never set.
        map.put("user_loc_accuracy", userLocAccuracy);

        if (!TextUtils.isEmpty(userLocProvider)) {
            map.put("user_loc_provider", userLocProvider);
        }

        if (!TextUtils.isEmpty(networkyType)) {
            map.put("networky_type", networkyType);
        }

        // 乘客ID
        if (!TextUtils.isEmpty(passengerId)) {
            map.put("passenger_id", passengerId);
        }
        // Prefers the inherited userId and falls back to passengerId; no user_id key is sent when
        // both are empty.
        if (!TextUtils.isEmpty(userId)) {
            map.put("user_id", userId);
        } else {
            if (!TextUtils.isEmpty(passengerId)) {
                map.put("user_id", passengerId);
            }
        }

        // 安装包渠道id
        String channel = SystemUtil.getChannelId();
        if (!TextUtils.isEmpty(channel)) {
            map.put("channel", channel);
        }

        // 本地当前时间
        map.put("local_time", System.currentTimeMillis());

        // 入口来源
        if (!TextUtils.isEmpty(requestSourceType)) {
            map.put("request_source_type", requestSourceType);
        }

        // 车型
        if (!TextUtils.isEmpty(carType)) {
            map.put("car_type", carType);
        }

        if (!TextUtils.isEmpty(currentPage)) {
            map.put("current_page", currentPage);
        }
        
        // The boolean is sent as 1 or 0, so the key is always present.
        map.put("is_start_point_confirmed", confirmed ? 1 : 0);
        
        return map;
    }

    public HashMap<String, Object> getBodyMap() {
        HashMap<String, Object> params = new HashMap<>();
        // pre_product_category is put even when null, which HashMap accepts, so the key exists
        // with a null value.
        params.put("pre_product_category", productCategory);
        params.put("pre_choose_start_point", generatePoiJson(startPoint));
        params.put("pre_choose_destination_point", generatePoiJson(destPoint));
        return params;
    }

    /**
     * A null info gives "{}", and a JSONException gives "". org.json drops keys whose value is
     * null, so unset string fields on info are left out of the JSON.
     */
    private String generatePoiJson(RpcPoiBaseInfo info) {
        JSONObject put = new JSONObject();
        try {
            if (null != info) {
                put.put("poi_id", info.poi_id);
                put.put("displayname", info.displayname);
                put.put("address", info.address);
                put.put("addressAll", info.addressAll);
                put.put("lat", info.lat);
                put.put("lng", info.lng);
                put.put("city_id", info.city_id);
                put.put("city_name", info.city_name);
                put.put("srctag", info.srctag);
                put.put("coordinate_type", info.coordinate_type);
                // 搜索id
                put.put("req_search_id", info.searchId);
                // 步行距离
                put.put("walk_distance", info.walkDistance);
                // 步行耗时
                put.put("walk_time", info.walkTime);
                // 确认弹窗原因
                put.put("confirm_pop_reason", info.confirmPopReason);
                // 是否模态上车点确认弹窗
                put.put("confirm_pop", info.confirmPop);
                // 文本类型
                put.put("text_type", info.textType);
                // 上车点确认倒计时时间
                put.put("count_down_time", info.countDownTime);
            }
            return put.toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
