/*
 * Sends card tap events to Omega, each as a map of fields. Welcome and function card events take a
 * station whose name, code, type and id go under fixed keys, and these are skipped when the
 * station is null. The style variants add card_style, and the function confirm event also adds
 * is_change. Communicate card events instead take the current departure POI, the label and context
 * from FlowParams, and the device location from CurrentLocation, adding only the parts that are
 * present.
 */
package com.didi.map.flow.tracking;

import com.didi.common.map.model.LatLng;
import com.didi.map.element.draw.location.CurrentLocation;
import com.didi.map.flow.callback.config.FlowParams;
import com.didi.map.flow.station.data.StationItem;
import com.didi.sdk.map.mappoiselect.model.DeparturePoiModel;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

public class CardTracker {

    /**
     * 欢迎弹窗消失时埋点
     */
    public static void trackWelcomeCardExit(StationItem station) {
        // Sends the same field set as the confirm event; only the event name differs.
        String eventName = "map_welcome_card_exit_ck";
        track(eventName, station);
    }

    /**
     * 欢迎弹窗点击确定时埋点
     */
    public static void trackWelcomeCardConfirm(StationItem station) {
        String eventName = "map_welcome_card_confirm_ck";
        track(eventName, station);
    }

    /**
     * 记录公共埋点
     *
     * @param eventName 事件名
     * @param station   站点信息
     */
    private static void track(String eventName, StationItem station) {
        // A fresh HashMap is built per call. The event always carries time_mark, the wall clock in
        // milliseconds, even with no station.
        Map<String, Object> map = new HashMap<>();

        if (station != null) {
            map.put("phone", station.stationName);
            map.put("search_id", station.stationCode);
            map.put("city_id", station.type);
            map.put("poi_id", station.stationId);
        }
        map.put("time_mark", System.currentTimeMillis());

        Omega.trackEvent(eventName, map);
    }

    /**
     * 功能型弹窗消失时埋点
     *
     * @param cardStyle 弹窗样式类型
     */
    public static void trackFunctionCardExit(StationItem station, int cardStyle) {
        String eventName = "map_function_card_exit_ck";
        trackWithStyle(eventName, station, cardStyle);
    }

    /**
     * 功能型弹窗点击返回时埋点
     *
     * @param cardStyle 弹窗样式类型
     */
    public static void trackFunctionCardBack(StationItem station, int cardStyle) {
        String eventName = "map_function_card_back_ck";
        trackWithStyle(eventName, station, cardStyle);
    }

    /**
     * Sends the same fields as track() plus the card style as an int.
     */
    private static void trackWithStyle(String eventName, StationItem station, int cardStyle) {
        Map<String, Object> map = new HashMap<>();

        if (station != null) {
            map.put("phone", station.stationName);
            map.put("search_id", station.stationCode);
            map.put("city_id", station.type);
            map.put("poi_id", station.stationId);
        }
        map.put("time_mark", System.currentTimeMillis());
        map.put("card_style", cardStyle);

        Omega.trackEvent(eventName, map);
    }

    /**
     * 功能型弹窗点击确定时埋点
     *
     * @param isChanged 是否有修改
     * @param cardStyle 弹窗样式类型
     */
    public static void trackFunctionCardConfirm(StationItem station, boolean isChanged, int cardStyle) {
        // Builds the same fields as trackWithStyle() plus is_change.
        Map<String, Object> map = new HashMap<>();

        if (station != null) {
            map.put("phone", station.stationName);
            map.put("search_id", station.stationCode);
            map.put("city_id", station.type);
            map.put("poi_id", station.stationId);
        }
        // Sent as the string "1" or "0", not as a boolean.
        map.put("is_change", isChanged ? "1" : "0");
        map.put("time_mark", System.currentTimeMillis());
        map.put("card_style", cardStyle);

        Omega.trackEvent("map_function_card_confirm_ck", map);
    }

    /**
     * 交互性弹窗确定时埋点
     *
     * @param cardStyle 弹窗样式类型
     */
    public static void trackCommunicateCardConfirm(String btnName, int cardStyle, FlowParams flowParams,
                                                   DeparturePoiModel departurePoiModel) {
        Map<String, Object> map = new HashMap<>();

        // search_id needs only the POI info; poi_id also needs isBaseInfoValid() to pass before
        // base_info is read.
        if (departurePoiModel != null && departurePoiModel.getPoiInfo() != null) {
            map.put("search_id", departurePoiModel.getPoiInfo().searchId);
            if (departurePoiModel.getPoiInfo().isBaseInfoValid()) {
                map.put("poi_id", departurePoiModel.getPoiInfo().base_info.poi_id);
            }
        }
        if (flowParams !=null) {
            // Each FlowParams part is optional: a missing label provider or context just leaves
            // its fields out.
            if(flowParams.labelProvider != null) {
                map.put("phone", flowParams.labelProvider.getLabel());
            }
            if(flowParams.context != null) {
                // This is null when the location helper has no fix, and then neither coordinate is
                // sent, so user_lat and user_lng appear together or not at all.
                LatLng pushLatLng = CurrentLocation.getCurrentLatLng(flowParams.context);
                if (pushLatLng != null) {
                    map.put("user_lat", pushLatLng.latitude);
                    map.put("user_lng", pushLatLng.longitude);
                }
            }
        }
        // From DepartureRecCardView this is the tapped view's text, or an empty string when it has
        // none.
        map.put("content", btnName);
        map.put("card_style", cardStyle);

        Omega.trackEvent("map_communicate_card_confirm_ck", map);
    }

    /**
     * 交互性弹窗消失时埋点
     *
     * @param cardStyle 弹窗样式类型
     */
    public static void trackCommunicateCardExit(String btnName, int cardStyle, FlowParams flowParams,
                                                DeparturePoiModel departurePoiModel) {
        // Builds the same fields as trackCommunicateCardConfirm(); only the event name differs.
        Map<String, Object> map = new HashMap<>();

        if (departurePoiModel != null && departurePoiModel.getPoiInfo() != null) {
            map.put("search_id", departurePoiModel.getPoiInfo().searchId);
            if (departurePoiModel.getPoiInfo().isBaseInfoValid()) {
                map.put("poi_id", departurePoiModel.getPoiInfo().base_info.poi_id);
            }
        }
        if (flowParams !=null) {
            if(flowParams.labelProvider != null) {
                map.put("phone", flowParams.labelProvider.getLabel());
            }
            if(flowParams.context != null) {
                LatLng pushLatLng = CurrentLocation.getCurrentLatLng(flowParams.context);
                if (pushLatLng != null) {
                    map.put("user_lat", pushLatLng.latitude);
                    map.put("user_lng", pushLatLng.longitude);
                }
            }
        }
        map.put("content", btnName);
        map.put("card_style", cardStyle);

        Omega.trackEvent("map_communicate_card_exit_ck", map);
    }
}
