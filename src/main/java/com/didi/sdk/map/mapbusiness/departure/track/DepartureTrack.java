/*
 * Reports pickup-point analytics events. Four methods send recommended-pickup events (exposure,
 * auto snap, drag snap and click), and they share one parameter map built from an Address. Two
 * more methods build their parameters inline: one for the pin_move action and one for the
 * com_map_regotop_fail event. Every method is static and keeps no state. Each returns early on
 * null input, so no event is sent, and each passes an empty string as the second trackEvent
 * argument.
 */
package com.didi.sdk.map.mapbusiness.departure.track;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.map.mapbusiness.departure.model.DeparturePrickModel;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;

/**
 * Description: 上车点埋点
 */
public class DepartureTrack {

    private static final String DEPARTUREMARKER_PRICK = "pin_move";//打点行为埋点上报
    private static final String REGOTOP_FAIL = "com_map_regotop_fail";
    // 推荐上车点触发统计
    private static final String MAP_RECOMMEND_SW = "map_recommend_sw";
    private static final String MAP_RECOMMEND_AUTOADSORB = "map_recommend_autoAdsorb";
    private static final String MAP_RECOMMEND_DRAG = "map_recommend_drag";
    private static final String MAP_RECOMMEND_CK = "map_recommend_ck";

    /**
     * These keys are shared by all four recommend events, and getCommonParams fills each one, so
     * renaming a key changes the field name that gets reported.
     */
    private final static String RECOMMEND_LAT            = "recommend_lat";
    private final static String RECOMMEND_LNG            = "recommend_lng";
    private final static String RECOMMEND_LOCATION      = "recommend_location";
    private final static String SRCTAG              = "srctag";

    public static final int RECOMMOND_NONE   = 0; // 无推荐样式
    public static final int RECOMMOND_NORMAL = 1; // 推荐样式通用返回

    /**
     * 显示推荐上车点曝光 （1）
     *
     * @param info 推荐上车点实体
     */
    public static void trackShowRecommend(Address info) {
        // A null address sends nothing, which also means getCommonParams never returns null on
        // this path.
        if (info == null) return;
        OmegaSDK.trackEvent(MAP_RECOMMEND_SW, "", getCommonParams(info));
    }

    /**
     * 推荐上车点自动吸附统计触发 （2）
     *
     * @param info 推荐上车点实体
     */
    public static void trackRecommendAutoAdsorb(Address info) {
        if (info == null) return;
        OmegaSDK.trackEvent( MAP_RECOMMEND_AUTOADSORB, "", getCommonParams(info));
    }

    /**
     * 推荐上车点拖动吸附统计触发 （3）
     *
     * @param info 推荐上车点实体
     */
    public static void trackRecommendDragAdsorb(Address info) {
        if (info == null) return;
        OmegaSDK.trackEvent( MAP_RECOMMEND_DRAG, "", getCommonParams(info));
    }

    /**
     * 推荐上车点点击统计触发 （4）
     *
     *
     * @param info 推荐上车点实体
     */
    public static void trackRecommendClick(Address info) {
        if (info == null) return;
        OmegaSDK.trackEvent( MAP_RECOMMEND_CK, "", getCommonParams(info));
    }

    /**
     * Builds a fresh map of display name, longitude, latitude and srcTag for each event. The null
     * check only matters for new callers, since each public caller already returns on null.
     */
    private static HashMap<String, Object> getCommonParams(Address info) {
        if (info == null) return null;
        HashMap<String, Object> params = new HashMap<>();
        params.put(RECOMMEND_LOCATION, info.getDisplayName());
        params.put(RECOMMEND_LNG, info.getLongitude());
        params.put(RECOMMEND_LAT, info.getLatitude());
        params.put(SRCTAG, info.srcTag);
        return params;
    }


    /**
     * The model's lng is reported under the key lon, beside lat, type, method and if_first.
     */
    public static void traceDepartureMarkerPrick(DeparturePrickModel deparPrickModel) {
        if (deparPrickModel == null) return;
        HashMap<String, Object> params = new HashMap<>();
        params.put("lon", deparPrickModel.lng);
        params.put("lat", deparPrickModel.lat);
        params.put("type", deparPrickModel.type);
        params.put("method", deparPrickModel.method);
        params.put("if_first", deparPrickModel.if_first);
        OmegaSDK.trackEvent(DEPARTUREMARKER_PRICK,"",params);
    }

    public static void traceRegoTopFail( LatLng userLatLng, LatLng pinCenter, String phone_num, int errorcode,String  errormessage) {
        // Both coordinates are required because their toString forms fill user_loc and pin_loc.
        // phone_num and errormessage are put as given, even when null.
        if (userLatLng == null || pinCenter == null) return;
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_loc",  userLatLng.toString());
        params.put("pin_loc",  pinCenter.toString());
        params.put("phone_num", phone_num);
        params.put("errorcode", errorcode);
        params.put("errormessage", errormessage);
        OmegaSDK.trackEvent(REGOTOP_FAIL,"",params);
    }
}
