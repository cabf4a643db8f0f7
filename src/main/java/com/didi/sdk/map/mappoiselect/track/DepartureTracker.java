package com.didi.sdk.map.mappoiselect.track;

import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;

/**
 * Tracks the answers of the start point (poiinfo) requests.
 */
public final class DepartureTracker {

    private DepartureTracker() {
    }

    /**
     * One answer: the error type ("" for an answer with places, the errno or the failure kind
     * otherwise), where the pin was, and who asked.
     */
    public static void trackRequestResult(String errorType, LatLng location, String phone, String requestSrcType) {
        HashMap<String, Object> attrs = new HashMap<String, Object>();
        attrs.put("error_type", errorType == null ? "" : errorType);
        if (location != null) {
            attrs.put("lat", location.latitude);
            attrs.put("lng", location.longitude);
        }
        if (!TextUtils.isEmpty(phone)) {
            attrs.put("phone", phone);
        }
        if (!TextUtils.isEmpty(requestSrcType)) {
            attrs.put("request_src_type", requestSrcType);
        }
        OmegaSDK.trackEvent("map_poiinfo_request_result", attrs);
    }
}
