/*
 * Reports address lookup failures to the tracking SDK as named events. Each method builds a fresh
 * map with the user location, a fixed error code of -1 and the error message, and sends it with an
 * empty second argument. The regolist failure also adds the pin location.
 */
package com.didi.sdk.address.helper;

import com.didi.sdk.address.address.entity.Address;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;

public class AddressOmegaTracker {

    /**
     * 上报regolist接口失败，错误码为-1
     * @param userAddress 当前位置
     * @param pinAddress  拖拽位置
     */
    public static void trackRegoListFail(Address userAddress, Address pinAddress, String cityId, String errmsg) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_loc", formatLocation(userAddress));
        map.put("pin_loc", formatLocation(pinAddress));
        map.put("errorcode", -1);
        map.put("errormessage", errmsg);

        OmegaSDK.trackEvent("com_map_regolist_fail", "", map);
    }

    /**
     * 地图在线搜索失败
     */
    public static void trackSugFail(Address userAddress, String cityId, String errmsg) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_loc", formatLocation(userAddress));
        map.put("errorcode", -1);
        map.put("errormessage", errmsg);

        OmegaSDK.trackEvent("com_map_sug_fail", "", map);
    }

    /**
     * 聚合推荐失败
     */
    public static void trackRecFail(Address userAddress, String cityId, String errmsg) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_loc", formatLocation(userAddress));
        map.put("errorcode", -1);
        map.put("errormessage", errmsg);

        OmegaSDK.trackEvent("com_map_rec_fail", "", map);
    }

    /**
     * A null address becomes an empty string, so the location keys are always present. Otherwise
     * the result looks like "lat/lng:(39.9, 116.4)".
     */
    private static String formatLocation(Address address) {
        if (address == null) {
            return "";
        }
        return "lat/lng:(" + address.latitude + ", " + address.longitude + ")";
    }
}
