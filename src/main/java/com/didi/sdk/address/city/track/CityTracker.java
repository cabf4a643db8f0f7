/*
 * Sends analytics events for city selection with a fixed type_od value. A city click records the
 * city name, and the event name depends on whether a search keyword was present. A query records
 * the typed keyword.
 */
package com.didi.sdk.address.city.track;

import android.text.TextUtils;

import com.didi.sdk.address.city.entity.City;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class CityTracker {

    public static void trackCityClick(City city, String keyword) {
        Map<String, Object> paramValue = new HashMap<String, Object>();
        paramValue.put("type_od", "other");
        if (city != null) {
            // The content entry is skipped for a null city, so the event is still sent without it.
            paramValue.put("content", city.name);
        }
        if (TextUtils.isEmpty(keyword)) {
            OmegaSDK.trackEvent("tone_p_x_adrs_cityreclst_ck", paramValue);
        } else {
            OmegaSDK.trackEvent("tone_p_x_adrs_citysuglst_ck", paramValue);
        }
    }

    public static void trackCityQuery(String keyword) {
        Map<String, Object> paramValue = new HashMap<String, Object>();
        paramValue.put("type_od", "other");
        // The keyword is stored as given, even null, since HashMap accepts null values.
        paramValue.put("query", keyword);
        OmegaSDK.trackEvent("tone_p_x_adrs_cityqryinput_ck", paramValue);
    }

}
