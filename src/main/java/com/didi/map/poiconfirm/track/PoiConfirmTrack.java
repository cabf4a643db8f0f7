/*
 * Sends analytics events for the drop-off point confirm page. Each public method builds a
 * string-keyed parameter map and passes it with a fixed event id to logTrack, which hands both to
 * OmegaSDK.trackEvent. A key whose source object is null, or has empty base info, is left out of
 * the map rather than sent empty.
 */
package com.didi.map.poiconfirm.track;

import com.didi.map.poiconfirm.PoiConfirmConfig;
import com.didi.map.poiconfirm.PoiConfirmSelectorConfig;
import com.sdk.poibase.AddressGetUserInfoCallback;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.HashMap;
import java.util.Map;

// 下车点确认页的埋点
public class PoiConfirmTrack {

    /**
     * @brief 推荐点vector点击
     **/
    public static void trackPoiRecommendMarkerClick(PoiConfirmSelectorConfig config, RpcPoi recAddress, RpcPoi poiInitialAddress) {
        Map<String, Object> params = new HashMap<>();
        // Passenger fields are added only when both config and its user are non-null.
        if (config != null && config.user != null) {
            params.put("passenger_id", config.user.getUid());
            params.put("phone", config.user.getPhoneNumber());
        }
        // POI keys are added only when isBaseInforNotEmpty() holds, so a POI without base info
        // adds no key at all.
        if (recAddress != null && recAddress.isBaseInforNotEmpty()) {
            params.put("rec_poiid", recAddress.base_info.poi_id);
            params.put("rec_poi_display_name", recAddress.base_info.displayname);
        }
        if (poiInitialAddress != null && poiInitialAddress.isBaseInforNotEmpty()) {
            params.put("poi_display_name", poiInitialAddress.base_info.displayname);
        }
        logTrack("dropoff_point_ck", params);
    }


    /**
     * The same click on a page of the older confirm flow, whose config keeps the user as its
     * {@code poiParams}.
     */
    public static void trackPoiRecommendMarkerClick(PoiConfirmConfig config, RpcPoi recAddress, RpcPoi poiInitialAddress) {
        Map<String, Object> params = new HashMap<>();
        // User fields are sent only if poiParams is an AddressGetUserInfoCallback; otherwise the
        // event carries no passenger_id or phone. The event id matches the other overload.
        if (config != null && config.poiParams instanceof AddressGetUserInfoCallback) {
            AddressGetUserInfoCallback user = (AddressGetUserInfoCallback) config.poiParams;
            params.put("passenger_id", user.getUid());
            params.put("phone", user.getPhoneNumber());
        }
        if (recAddress != null && recAddress.isBaseInforNotEmpty()) {
            params.put("rec_poiid", recAddress.base_info.poi_id);
            params.put("rec_poi_display_name", recAddress.base_info.displayname);
        }
        if (poiInitialAddress != null && poiInitialAddress.isBaseInforNotEmpty()) {
            params.put("poi_display_name", poiInitialAddress.base_info.displayname);
        }
        logTrack("dropoff_point_ck", params);
    }

    /**
     * @brief 确认下车点时没有推荐点
     **/
    public static void trackDropOffNoRecPoi(RpcPoiBaseInfo searchTargetAddress,String searchId) {
        Map<String, Object> params = new HashMap<>();
        if (searchTargetAddress != null) {
            params.put("select_lat", searchTargetAddress.lat);
            params.put("select_lng", searchTargetAddress.lng);
        }
        // search_id is put even when searchId is null, unlike the coordinates.
        params.put("search_id", searchId);
        logTrack("tech_dropoff_confirm_no_rec_poi", params);
    }


    /**
     * @brief 推荐点最佳视野展示情况
     * @param showRecPoiCount 返回展示出来的点
     * @param allRecPoiCount 返回后台请求过来的点
     *
     **/
    public static void trackDropOffBestView(int showRecPoiCount, int allRecPoiCount) {
        Map<String, Object> params = new HashMap<>();
        params.put("show_rec_poi_count", showRecPoiCount);
        params.put("all_rec_poi_count", allRecPoiCount);
        // For example, 3 of 3 shown gives 1, 2 of 3 gives 0, and 0 of 0 also gives 0 because
        // allRecPoiCount must be positive.
        params.put("is_show_all_rec_poi", (allRecPoiCount > 0 && allRecPoiCount == showRecPoiCount) ? 1 : 0); // 是否展示了所有的点，1展示了，0剔除了一些
        logTrack("tech_dropoff_confirm_bestview", params);
    }

    /**
     * All events in this class leave through this one call.
     */
    private static void logTrack(String eventId, Map<String, Object> params) {
        OmegaSDK.trackEvent(eventId, params);
    }
}
