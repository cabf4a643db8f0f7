/*
 * Holds the inputs for a POI guide request and turns them into two maps. getParamMap builds the
 * key/value parameters from the public fields plus a fixed api_version and caller_id. getBodyMap
 * wraps only arGuideParam for the body. Callers assign the fields before calling either method,
 * and neither method changes them.
 */
package com.sdk.poibase.model.guideinfo;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PoiGuideParam {
    /**
     * 组件id
     */
    public String productId;

    /**
     * 是否支持arcore
     */
    public int    isArcoreSupported;

    /**
     * 客户业务鉴权码
     */
    public String accKey;

    /**
     * 请求类型
     */
    public int    requestType;

    /**
     * 请求渠道
     */
    public String requestFrom;

    /**
     * 服务类型
     */
    public String serviceType;

    /**
     * poi id
     */
    public String poiId;

    /**
     * 城市id
     */
    public int    cityId;

    public String token;

    public String phoneNum;

    public String userId;

    /**
     * Starts as an empty string, so ar_guide_param in the body is never null unless a caller
     * assigns null.
     */
    public String arGuideParam = "";

    /**
     * Fields such as productId, accKey, poiId, requestFrom and serviceType are put even when null.
     * token and userId are added only when TextUtils.isEmpty is false, so a null or "" token
     * leaves the key out. The int fields are autoboxed, so an unset cityId is sent as urbo 0.
     */
    public Map<String, Object> getParamMap() {
        Map<String, Object> params = new HashMap<>();
        params.put("api_version", "1.0.1");
        params.put("caller_id", "map_default");
        params.put("product_id", productId);
        params.put("acc_key", accKey);
        params.put("request_type", requestType);
        params.put("poi_id", poiId);
        params.put("request_from", requestFrom);
        params.put("stype", serviceType);
        params.put("urbo", cityId);
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        if (!TextUtils.isEmpty(userId)) {
            params.put("user_id", userId);
        }
        params.put("arcore_is_supported", isArcoreSupported);
        return params;
    }

    public HashMap<String, Object> getBodyMap() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ar_guide_param", arGuideParam);
        return params;
    }

    /**
     * Leaves out token, phoneNum and userId.
     */
    @Override
    public String toString() {
        return "PoiGuideParam{" +
                "productId='" + productId + '\'' +
                ", isArcoreSupported=" + isArcoreSupported +
                ", accKey='" + accKey + '\'' +
                ", requestType=" + requestType +
                ", requestFrom='" + requestFrom + '\'' +
                ", serviceType='" + serviceType + '\'' +
                ", poiId='" + poiId + '\'' +
                ", cityId=" + cityId +
                ", arGuideParam='" + arGuideParam + '\'' +
                '}';
    }
}
