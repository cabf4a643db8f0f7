/*
 * Sends OmegaSDK analytics events for the city picker: a chosen city, typed query text, and a
 * forced city selection. Every event carries a map whose type_od is always "other".
 */
package com.sdk.address.city.track;

import android.text.TextUtils;

import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.sdk.poibase.model.city.RpcCity;

import java.util.HashMap;
import java.util.Map;

public class CityTrack {

    /**
     * 选择城市的结果
     */
    public static void trackSelectCity(RpcCity city, String queryMessage) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type_od", "other");
        if (city != null) {
            map.put("content", city.name);
        }

        // An empty or null query selects the first event name and any other query the second; a
        // null city is still logged, only without "content".
        if (TextUtils.isEmpty(queryMessage)) {
            logTrack("tone_p_x_adrs_cityreclst_ck", map);

        } else {
            logTrack("tone_p_x_adrs_citysuglst_ck", map);
        }
    }

    /**
     * 搜索城市的内容
     */
    public static void trackQueryCity(String queryMessage) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type_od", "other");
        map.put("query", queryMessage);
        logTrack("tone_p_x_adrs_cityqryinput_ck", map);
    }


    /**
     * 强制用户选择城市
     *
     * @param forceSelectCityType 强制选择城市的方式
     */
    public static void trackForceSelectCityFirst(int forceSelectCityType) {
        // Only types 1 and 2 send an event; any other value sends nothing.
        if (forceSelectCityType == 1) {
            OmegaSDK.trackEvent("map_sug_frompopup_city");
        }
        if (forceSelectCityType == 2) {
            OmegaSDK.trackEvent("map_sug_topopup_city");
        }
    }

    private static void logTrack(String key, Map<String, Object> val) {
        OmegaSDK.trackEvent(key, val);
    }

}
