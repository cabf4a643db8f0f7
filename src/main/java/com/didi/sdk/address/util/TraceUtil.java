/*
 * Reports address lookup failures as OmegaSDK events, one per kind of request (regolist, sug,
 * rec). Each event carries the user's location string, an error code and a message, and the
 * regolist event also carries the pin location.
 */
package com.didi.sdk.address.util;

import com.didi.sdk.address.address.entity.Address;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;

public class TraceUtil {


    /**
     * Value written to the errorcode entry of every event below.
     */
    public static final int ADDRESS_DEFAULT_ERROR_CODE = -1;


    public static void regoListFail(Address address, Address markerLatLng, String errorCode, String errorMessage) {
        HashMap map = new HashMap();

        map.put("user_loc", getLocationString(address));
        map.put("pin_loc", getLocationString(markerLatLng));
        map.put("errorcode", ADDRESS_DEFAULT_ERROR_CODE);
        map.put("errormessage", errorMessage);

        OmegaSDK.trackEvent("com_map_regolist_fail", "", map);
    }

    public static void sugFail(Address address, String errerCode, String errorMessage) {
        HashMap map = new HashMap();
        map.put("user_loc", getLocationString(address));
        map.put("errorcode", ADDRESS_DEFAULT_ERROR_CODE);
        map.put("errormessage", errorMessage);

        OmegaSDK.trackEvent("com_map_sug_fail", "", map);
    }

    public static void recFail(Address address, String errorCode, String errorMessage) {
        HashMap map = new HashMap();
        map.put("user_loc", getLocationString(address));
        map.put("errorcode", ADDRESS_DEFAULT_ERROR_CODE);
        map.put("errormessage", errorMessage);
        OmegaSDK.trackEvent("com_map_rec_fail", "", map);
    }


    /**
     * Null gives an empty string, so the event still carries the key; otherwise the result is
     * formatted like lat/lng:(39.9, 116.3).
     */
    private static String getLocationString(Address myLatLng) {
        if (myLatLng == null) {
            return "";
        }
        return "lat/lng:(" + myLatLng.latitude + ", " + myLatLng.longitude + ")";
    }

}
