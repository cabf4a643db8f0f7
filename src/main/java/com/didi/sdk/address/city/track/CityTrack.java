/*
 * Sends OmegaSDK analytics events for the city picker: one when a city is picked and one when a
 * query is typed.
 */
package com.didi.sdk.address.city.track;

import android.text.TextUtils;

import com.didi.sdk.address.city.entity.City;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class CityTrack {

    public static void trackSelectCity(City city, String cityQueryMessage) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type_od", "other");
        // A null city is still tracked, only without the "content" entry.
        if (city != null) {
            map.put("content", city.name);
        }
        // An empty query means the pick came from the recommended list. Otherwise it came from the
        // suggestion list, so a different event name is logged.
        if (TextUtils.isEmpty(cityQueryMessage)) {
            OmegaSDK.trackEvent("tone_p_x_adrs_cityreclst_ck", map);
        } else {
            OmegaSDK.trackEvent("tone_p_x_adrs_citysuglst_ck", map);
        }
    }

    public static void trackQueryCity(String cityQueryMessage) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type_od", "other");
        map.put("query", cityQueryMessage);
        OmegaSDK.trackEvent("tone_p_x_adrs_cityqryinput_ck", map);
    }
}
