/*
 * Gathers the inputs for a start-point recommendation request and builds two maps from them.
 * getParamMap produces the query parameters: product and access key, app and channel info, the
 * selected and precise user locations, coordinate type, user identity and timing. getBodyMap
 * produces JSON strings for the pre-chosen start, order start and destination points, plus the
 * latest location session list and extend params when allowed. Callers fill the public fields,
 * then call the two builders; neither builder modifies the fields.
 */
package com.sdk.poibase.model.poi;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.util.SidConverter;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.sdk.poibase.FenceUtil;
import com.sdk.poibase.PoiBaseLibApolloUtil;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.startpoint.StartBubbleInfo;
import com.sdk.poibase.util.PoiBaseLibCommonUtil;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StartInfoParam implements Serializable {
    private static final long serialVersionUID = -5377319588280017939L;

    public String requestScene;
    public int productid;
    public String acckey;
    public boolean isPassenger = true;
    public String mapSdkType; // 地图搜索类型
    public String coordinateType; // 推荐点位返回坐标系类型
    public double reverseLng;
    public double reverseLat;
    public double userLng; // 定位精确定位信息，经度
    public double userLat; // 定位精确定位信息，纬度
    public String userId; // 用户Id
    public long userLocalTimestamp; // 定位时间戳
    public float accuracy; // 精确定位精度
    public String provider; // 精确定位signal provider类型
    public String passengerId;
    public String passengerType;
    public int strategy = 0; // 诱导策略
    public String maplevel; // 地图级别，如15.00
    public String token; // 手机token
    /**
     * Sent as filter_rec on every request, 0 when unset.
     */
    public int filterRec = 0; // 召回过滤类型
    public String phoneNum;
    public long departureTime; // 出发时间
    public String lang; // 请求语言
    public String callerId;
    public String wifiInfor;
    public String networkyType;
    public String orderId;

    public RpcPoi startPoint;

    public RpcPoi orderStartPoint;

    public String requsterType;
    public String requestSrcType;

    @Override
    public String toString() {
        return "StartInfoParam{" +
                "productid=" + productid +
                ", acckey='" + acckey + '\'' +
                ", isPassenger=" + isPassenger +
                ", mapSdkType='" + mapSdkType + '\'' +
                ", coordinateType='" + coordinateType + '\'' +
                ", reverseLng=" + reverseLng +
                ", reverseLat=" + reverseLat +
                ", userLng=" + userLng +
                ", userLat=" + userLat +
                ", userId=" + userId +
                ", userLocalTimestamp=" + userLocalTimestamp +
                ", accuracy=" + accuracy +
                ", provider='" + provider + '\'' +
                ", passengerId='" + passengerId + '\'' +
                ", strategy=" + strategy +
                ", maplevel='" + maplevel + '\'' +
                ", token='" + token + '\'' +
                ", filterRec=" + filterRec +
                ", departureTime=" + departureTime +
                ", lang='" + lang + '\'' +
                ", requsterType='" + requsterType + '\'' +
                ", requestSrcType='" + requestSrcType + '\'' +
                '}';
    }

    /**
     * Several keys always appear with fallbacks: acc_key, user_id and caller_id. Others are added
     * only when their source is non-empty, as judged by TextUtils.isEmpty.
     */
    public HashMap<String, Object> getParamMap(Context context) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("api_version", "1.0.1");
        params.put("product_id", productid);

        // When acckey is empty, it is derived from productid through SidConverter.bizIdToAcckey,
        // so a caller that sets only productid still sends an acc_key.
        if (TextUtils.isEmpty(acckey)) {
            params.put("acc_key", SidConverter.bizIdToAcckey(productid));
        } else {
            params.put("acc_key", acckey);
        }

        if (!TextUtils.isEmpty(networkyType)) {
            params.put("networky_type", networkyType);
        }

        // A null context leaves app_version and app_id out instead of failing. Both are read from
        // the application context through WsgSecInfo.
        if (context != null) {
            params.put("app_version", WsgSecInfo.appVersionName(context.getApplicationContext()));
            params.put("app_id", WsgSecInfo.packageName(context.getApplicationContext()));
        }

        if (!TextUtils.isEmpty(passengerType)) {
            params.put("passenger_type", passengerType);
        }

        params.put("platform", "2");
        params.put("map_type", mapSdkType);

        // coordinate_type is sent only if the caller set one. When
        // FenceUtil.isGlobalRequestByLocation is true for userLng/userLat, "wgs84" replaces the
        // requested type; otherwise the caller's value is sent unchanged.
        if (!TextUtils.isEmpty(coordinateType)) {
            String finalCoordinateType;
            if (FenceUtil.isGlobalRequestByLocation(userLng, userLat)) {
                finalCoordinateType = "wgs84";
            } else {
                finalCoordinateType = coordinateType;
            }
            params.put("coordinate_type", finalCoordinateType);
        }

        if (!TextUtils.isEmpty(requsterType)) {
            params.put("requester_type", requsterType);
        }

        params.put("select_lng", reverseLng);
        params.put("select_lat", reverseLat);

        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }

        // user_id is always present. It is userId when that is non-empty, otherwise passengerId,
        // even if passengerId is null.
        if(!TextUtils.isEmpty(userId)) {
            params.put("user_id", userId);
        } else {
            params.put("user_id", passengerId);
        }

        params.put("lang", lang);

        // 精确定位信息
        if (!TextUtils.isEmpty(provider) || Float.compare(accuracy, 0) != 0) {
            params.put("user_loc_lng", userLng);
            params.put("user_loc_lat", userLat);
            params.put("user_loc_accuracy", accuracy);
            params.put("user_loc_provider", provider);
            // The timestamp is added only when positive, after conversion by
            // PoiBaseLibCommonUtil.translateSecond.
            if (userLocalTimestamp > 0) {
                params.put("user_loc_timestamp", PoiBaseLibCommonUtil.translateSecond(userLocalTimestamp));
            }
        }

        params.put("filter_rec", filterRec);

        if(!TextUtils.isEmpty(passengerId)) {
            params.put("passenger_id", passengerId);
        }

        // Always sent, as 0 when departureTime was never set.
        params.put("departure_time", departureTime);

        if (!TextUtils.isEmpty(requestSrcType)) {
            params.put("request_source_type", requestSrcType);
        }

        // Falls back to "map_default" when callerId is empty.
        if (!TextUtils.isEmpty(callerId)) {
            params.put("caller_id", callerId);
        } else {
            params.put("caller_id", "map_default");
        }

        String finalChannel = SystemUtil.getChannelId();
        if (!TextUtils.isEmpty(finalChannel)) {
            params.put("channel", finalChannel);
        }

        // Device clock in milliseconds at build time. The two sub_app_version keys that follow are
        // fixed strings.
        params.put("local_time", System.currentTimeMillis());
        params.put("sub_app_version_60", "v1");
        params.put("sub_app_version", "app_version_6_0");

        if (!TextUtils.isEmpty(requestScene)) {
            params.put("request_scene", requestScene);
        }

        if (!TextUtils.isEmpty(orderId)) {
            params.put("order_id", orderId);
        }

        return params;
    }

    /**
     * The three pre_choose entries are always present. Each holds JSON text, the literal "NULL"
     * when the point is absent, or "" if building the JSON failed. getLatestLocation is called
     * every time, but its result is sent only when PoiBaseLibApolloUtil.isAllowModifyDeparture()
     * is true and the result is non-empty.
     */
    public HashMap<String,Object> getBodyMap(Context context) {
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("pre_choose_start_point", generatePoiJson(startPoint));
        params.put("pre_choose_order_start_point", generatePoiJson(orderStartPoint));
        params.put("pre_choose_destination_point", generatePoiBaseInfoJson(destPoint));

        String coordinateInfo = PoiBaseLibCommonUtil.getLatestLocation();
        if (PoiBaseLibApolloUtil.isAllowModifyDeparture() && !TextUtils.isEmpty(coordinateInfo)) {
            params.put("user_loc_session_list", coordinateInfo);
        }

        if (!TextUtils.isEmpty(extendParams)) {
            params.put("extend_params", extendParams);
        }

        return params;
    }

    /**
     * destPoint and extendParams are read only by getBodyMap. Declaring them after the method has
     * no effect in Java.
     */
    public RpcPoiBaseInfo destPoint;

    public String extendParams;

    /**
     * 根据poi生成json格式string。
     */
    private String generatePoiJson(RpcPoi poi) {
        JSONObject poiObj = new JSONObject();

        try {
            if (poi != null && poi.isBaseInforNotEmpty()) {
                RpcPoiBaseInfo baseInfo = poi.base_info;
                poiObj.put("poi_id", baseInfo.poi_id);
                poiObj.put("displayname", baseInfo.displayname);
                poiObj.put("address", baseInfo.address);
                poiObj.put("addressAll", baseInfo.addressAll);
                poiObj.put("lat", baseInfo.lat);
                poiObj.put("lng", baseInfo.lng);
                poiObj.put("city_id", baseInfo.city_id);
                poiObj.put("city_name", baseInfo.city_name);
                poiObj.put("srctag", baseInfo.srctag);
                poiObj.put("coordinate_type", baseInfo.coordinate_type);
                poiObj.put("req_search_id" , baseInfo.searchId);
                poiObj.put("walk_distance", baseInfo.walkDistance);
                poiObj.put("walk_time" , baseInfo.walkTime);
                poiObj.put("confirm_pop_reason" , baseInfo.confirmPopReason);
                poiObj.put("confirm_pop" , baseInfo.confirmPop);
                poiObj.put("text_type" , baseInfo.textType);
                poiObj.put("count_down_time" , baseInfo.countDownTime);

                // start_bubble_info is nested only when both extend_info and startBubbleInfo
                // exist. bubble_top and bubble_bottom are each added only when non-null, so an
                // object holding just bubble_icon is possible.
                if (poi.extend_info != null && poi.extend_info.startBubbleInfo != null) {
                    JSONObject startBubbleInfoObj = new JSONObject();
                    StartBubbleInfo startBubble = poi.extend_info.startBubbleInfo;
                    startBubbleInfoObj.put("bubble_icon", startBubble.bubbleIcon);

                    if (startBubble.bubbleTop != null) {
                        JSONObject bubbleTopObj = new JSONObject();
                        bubbleTopObj.put("content", startBubble.bubbleTop.content);
                        bubbleTopObj.put("content_color", startBubble.bubbleTop.contentColor);
                        bubbleTopObj.put("background_color", startBubble.bubbleTop.backgroundColor);
                        startBubbleInfoObj.put("bubble_top", bubbleTopObj);
                    }
                    if (startBubble.bubbleBottom != null) {
                        JSONObject bubbleBottomObj = new JSONObject();
                        bubbleBottomObj.put("content", startBubble.bubbleBottom.content);
                        bubbleBottomObj.put("content_color", startBubble.bubbleBottom.contentColor);
                        bubbleBottomObj.put("background_color", startBubble.bubbleBottom.backgroundColor);
                        startBubbleInfoObj.put("bubble_bottom", bubbleBottomObj);
                    }
                    poiObj.put("start_bubble_info", startBubbleInfoObj);
                }
            } else {
                return "NULL";
            }
        } catch (JSONException e) {
            return "";
        }

        return poiObj.toString();
    }

    /**
     * 将选择的终点信息生成json格式string。
     */
    private String generatePoiBaseInfoJson(RpcPoiBaseInfo poi) {

        JSONObject poiObj = new JSONObject();

        try {
            if (poi != null) {
                poiObj.put("poi_id", poi.poi_id);
                poiObj.put("displayname", poi.displayname);
                poiObj.put("address", poi.address);
                poiObj.put("addressAll", poi.addressAll);
                poiObj.put("lat", poi.lat);
                poiObj.put("lng", poi.lng);
                poiObj.put("city_id", poi.city_id);
                poiObj.put("city_name", poi.city_name);
                poiObj.put("srctag", poi.srctag);
                poiObj.put("coordinate_type", poi.coordinate_type);
                poiObj.put("req_search_id" , poi.searchId);
                poiObj.put("walk_distance", poi.walkDistance);
                poiObj.put("walk_time" , poi.walkTime);
                poiObj.put("confirm_pop_reason" , poi.confirmPopReason);
                poiObj.put("confirm_pop" , poi.confirmPop);
                poiObj.put("text_type" , poi.textType);
                poiObj.put("count_down_time" , poi.countDownTime);
            } else {
                return "NULL";
            }
        } catch (JSONException e) {
            return "";
        }
        return poiObj.toString();
    }
}
