/*
 * Static helpers that report address-page interactions to the tracking SDK through
 * OmegaSDK.trackEvent, and keep no state of their own. Each helper returns at once when the
 * AddressParam is null, builds a HashMap of event properties, and sends at most one event. The
 * helpers that branch on param.addressType send only for 1 or 2. Within them, an empty or
 * non-empty keyword picks the event name. The clear-query, switch-city and city-list helpers send
 * one event for any non-null param, tagging it with the label from typeName.
 */
package com.didi.sdk.address.address.omega;

import android.text.TextUtils;

import com.didi.sdk.address.address.AddressParam;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.net.entity.RpcAddress;
import com.didi.sdk.address.city.entity.City;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class OmegaTracker {

    /**
     * tone_p_x_adrs_fromhmaddr_ck
     * tone_p_x_adrs_tohmaddr_ck
     */
    public static void trackHistoryClick(AddressParam param, String content) {
        // A null param records nothing; every helper here starts with this same guard.
        if (param == null) {
            return;
        }
        Map<String, Object> eventInfo = new HashMap<>();
        eventInfo.put("content", content);
        // Only addressType 1 and 2 have an event, so any other value, such as 3 or 4, builds the
        // map and sends nothing.
        if (param.addressType == 1) {
            OmegaSDK.trackEvent("tone_p_x_adrs_fromhmaddr_ck", eventInfo);
        } else if (param.addressType == 2) {
            OmegaSDK.trackEvent("tone_p_x_adrs_tohmaddr_ck", eventInfo);
        }
    }

    /**
     * tone_p_x_adrs_fromwkaddr_ck
     * tone_p_x_adrs_towkaddr_ck
     */
    public static void trackWorkClick(AddressParam param, String content) {
        if (param == null) {
            return;
        }
        Map<String, Object> eventInfo = new HashMap<>();
        eventInfo.put("content", content);
        if (param.addressType == 1) {
            OmegaSDK.trackEvent("tone_p_x_adrs_fromwkaddr_ck", eventInfo);
        } else if (param.addressType == 2) {
            OmegaSDK.trackEvent("tone_p_x_adrs_towkaddr_ck", eventInfo);
        }
    }

    /**
     * tone_p_x_adrs_fromaddrcancl_ck
     * tone_p_x_sug_fromaddrcancl_ck
     * tone_p_x_adrs_toaddrcancl_ck
     * tone_p_x_sug_toaddrcancl_ck
     */
    public static void trackCancelClick(AddressParam param, String keyword) {
        if (param == null) {
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so a cancel with no typed keyword goes to
        // the adrs event and any keyword goes to the sug event; neither sends properties.
        if (param.addressType == 1) {
            if (TextUtils.isEmpty(keyword)) {
                OmegaSDK.trackEvent("tone_p_x_adrs_fromaddrcancl_ck");
            } else {
                OmegaSDK.trackEvent("tone_p_x_sug_fromaddrcancl_ck");
            }
        } else if (param.addressType == 2) {
            if (TextUtils.isEmpty(keyword)) {
                OmegaSDK.trackEvent("tone_p_x_adrs_toaddrcancl_ck");
            } else {
                OmegaSDK.trackEvent("tone_p_x_sug_toaddrcancl_ck");
            }
        }
    }

    /**
     * tone_p_x_adrs_fromrecomlst_ck
     * tone_p_x_sug_fromsuglst_ck
     * tone_p_x_adrs_torecomlst_ck
     * tone_p_x_sug_tosuglst_ck
     */
    public static void trackRecommendClick(AddressParam param, Address address, String keyword,
                                           String rank, String rankSub) {
        if (param == null) {
            return;
        }
        Map<String, Object> eventInfo = new HashMap<>();
        // The properties come straight from the picked Address; rank and rankSub are passed
        // through unchanged as strings.
        eventInfo.put("content", address.getDisplayName());
        eventInfo.put("rank", rank);
        eventInfo.put("rank_sub", rankSub);
        eventInfo.put("uid", address.uid);
        // Coordinates are added only when the current address is known, as strings via
        // String.valueOf, e.g. a latitude of 39.9 is sent as "39.9".
        if (param.currentAddress != null) {
            eventInfo.put("lng", String.valueOf(param.currentAddress.longitude));
            eventInfo.put("lat", String.valueOf(param.currentAddress.latitude));
        }
        eventInfo.put("srctag", address.srcTag);
        eventInfo.put("searchID", address.searchId);

        if (param.addressType == 1) {
            // An empty keyword means the pick came from the recommendation list; otherwise it came
            // from suggestions, and only that branch adds the keyword as last_qur.
            if (TextUtils.isEmpty(keyword)) {
                OmegaSDK.trackEvent("tone_p_x_adrs_fromrecomlst_ck", eventInfo);
            } else {
                eventInfo.put("last_qur", keyword);
                OmegaSDK.trackEvent("tone_p_x_sug_fromsuglst_ck", eventInfo);
            }
        } else if (param.addressType == 2) {
            if (TextUtils.isEmpty(keyword)) {
                OmegaSDK.trackEvent("tone_p_x_adrs_torecomlst_ck", eventInfo);
            } else {
                eventInfo.put("last_qur", keyword);
                OmegaSDK.trackEvent("tone_p_x_sug_tosuglst_ck", eventInfo);
            }
        }
    }

    /**
     * tone_p_x_adrs_fromqryinput_ck
     * tone_p_x_adrs_toqryinput_ck
     */
    public static void trackSearchResponse(AddressParam param, RpcAddress rpcAddress, String
            keyword, String resp_time) {
        if (param == null) {
            return;
        }
        Map<String, Object> eventInfo = new HashMap<>();
        eventInfo.put("content", keyword);
        // With no reply the searchID property is still present but null, which HashMap accepts.
        eventInfo.put("searchID", rpcAddress == null ? null : rpcAddress.searchId);
        if (param.currentAddress != null) {
            eventInfo.put("lng", String.valueOf(param.currentAddress.longitude));
            eventInfo.put("lat", String.valueOf(param.currentAddress.latitude));
        }
        // resp_time is sent as given; SearchPresenter passes the elapsed request time in
        // milliseconds as a string.
        eventInfo.put("resp_time", resp_time);

        if (param.addressType == 1) {
            OmegaSDK.trackEvent("tone_p_x_adrs_fromqryinput_ck", eventInfo);
        } else if (param.addressType == 2) {
            OmegaSDK.trackEvent("tone_p_x_adrs_toqryinput_ck", eventInfo);
        }
    }

    /**
     * tone_p_x_adrs_toclearquery_ck
     */
    public static void trackClearQuery(AddressParam param) {
        if (param == null) {
            return;
        }
        Map<String, Object> eventInfo = new HashMap<>();
        // type_od holds the label from typeName, so an unmapped addressType is sent as an empty
        // string.
        eventInfo.put("type_od", typeName(param.addressType));
        OmegaSDK.trackEvent("tone_p_x_adrs_toclearquery_ck", eventInfo);
    }

    /**
     * tone_p_x_adrs_swtcity_ck
     */
    public static void trackSwitchCity(AddressParam param, String keyword) {
        if (param == null) {
            return;
        }
        Map<String, Object> eventInfo = new HashMap<>();
        eventInfo.put("type_od", typeName(param.addressType));
        // type_page is "rec" when keyword is null or empty and "sug" otherwise.
        eventInfo.put("type_page", TextUtils.isEmpty(keyword) ? "rec" : "sug");
        OmegaSDK.trackEvent("tone_p_x_adrs_swtcity_ck", eventInfo);
    }

    /**
     * tone_p_x_adrs_cityreclst_ck
     * tone_p_x_adrs_citysuglst_ck
     */
    public static void trackCityListShow(AddressParam param, City city, String keyword,
                                         String show) {
        if (param == null) {
            return;
        }
        Map<String, Object> eventInfo = new HashMap<>();
        eventInfo.put("type_od", typeName(param.addressType));
        eventInfo.put("type_page", TextUtils.isEmpty(keyword) ? "rec" : "sug");
        if (city != null) {
            eventInfo.put("content", city.name);
        }

        // The show argument picks the event: null or empty sends the reclst event, any other text
        // sends the suglst event, with the same properties.
        if (TextUtils.isEmpty(show)) {
            OmegaSDK.trackEvent("tone_p_x_adrs_cityreclst_ck", eventInfo);
        } else {
            OmegaSDK.trackEvent("tone_p_x_adrs_citysuglst_ck", eventInfo);
        }
    }

    /**
     * tone_p_x_adrs_cityqryinput_ck
     */
    public static void trackCityQuery(AddressParam param, String keyword, String query) {
        if (param == null) {
            return;
        }
        Map<String, Object> eventInfo = new HashMap<>();
        eventInfo.put("type_od", typeName(param.addressType));
        eventInfo.put("type_page", TextUtils.isEmpty(keyword) ? "rec" : "sug");
        // query is sent as given, while keyword only decides type_page.
        eventInfo.put("query", query);
        OmegaSDK.trackEvent("tone_p_x_adrs_cityqryinput_ck", eventInfo);
    }

    /**
     * Maps addressType to the label sent as type_od: 1 origin, 2 dest, 3 home, 4 company; any
     * other value, e.g. 5, gives "".
     */
    private static String typeName(int type) {
        if (type == 3) {
            return "home";
        } else if (type == 4) {
            return "company";
        } else if (type == 1) {
            return "origin";
        } else if (type == 2) {
            return "dest";
        }
        return "";
    }
}
