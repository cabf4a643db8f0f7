/*
 * Builds an analytics event for drawing a parking area and sends it through the Omega SDK under
 * one fixed event id. trackDrawParkingArea gathers the search id, a numeric scene, the order id,
 * phone, POI id and the last known user position into a map. getEntranceId turns the entrance
 * string into that scene number.
 */
package com.didi.map.element.draw.track;

import com.didi.common.map.model.LatLng;
import com.didi.map.element.draw.model.MapElementDrawEntranceType;
import com.didi.map.element.draw.model.MapElementDrawInputConfig;
import com.didi.map.element.draw.utils.MapElementDrawUtils;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.sdk.poibase.model.parkline.ParkLineParam;

import java.util.HashMap;
import java.util.Map;

public class MapElementDrawTrack {

    public static void trackDrawParkingArea(String entranceType, String seachId, MapElementDrawInputConfig config) {

        Map<String, Object> map = new HashMap<>();
        map.put("search_id", seachId);
        // For example, an entrance of "wait_rsp_page" is logged as 2, and any unlisted string as
        // -1.
        map.put("sence", getEntranceId(entranceType));
        // A null config still logs the event, carrying only the search id and scene.
        if (config != null) {
            map.put("order_id", config.orderId);
            ParkLineParam parkLineParam = config.parkLineParam;
            if (parkLineParam != null) {
                map.put("phone", parkLineParam.phoneNum);
                if (parkLineParam != null && parkLineParam.address != null) {
                    map.put("poi_id", parkLineParam.address.poi_id);
                }
            }

            //用户经纬度
            if (config.mContext != null) {
                // The coordinates are added only when a context exists and a last location comes
                // back non-null.
                LatLng userLatLng = MapElementDrawUtils.getLastLocationLatLng(config.mContext);
                if (userLatLng != null) {
                    map.put("user_lat", userLatLng.latitude);
                    map.put("user_lng", userLatLng.longitude);
                }
            }
            map.put("order_id", config.orderId);
        }
        logTrack("map_vio_link_sw", map);
    }

    public static int getEntranceId(String entranceType) {
        // A switch on a null String throws NullPointerException, so entranceType must not be null.
        switch (entranceType) {
            case MapElementDrawEntranceType.MAP_ELEMENT_DRAW_MAIN_PAGE_ENTRANCE_TYPE:
                return 1;
            case MapElementDrawEntranceType.MAP_ELEMENT_DRAW_WATTING_PAGE_ENTRANCE_TYPE:
                return 2;
            case MapElementDrawEntranceType.MAP_ELEMENT_DRAW_SHARE_TRACK_PAGE_ENTRANCE_TYPE:
                return 3;
            default:
                return -1;
        }
    }

    private static void logTrack(String eventId, Map<String, Object> businessInfo) {
        OmegaSDK.trackEvent(eventId, businessInfo);
    }
}
