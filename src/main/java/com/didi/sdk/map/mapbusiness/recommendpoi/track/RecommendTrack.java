/*
 * Static helpers that report recommendation request, receive and error events to OmegaSDK, each
 * under a fixed event name. Some attach a parameter map to the event; the call-only ones send just
 * the name.
 */
package com.didi.sdk.map.mapbusiness.recommendpoi.track;

import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;

public class RecommendTrack {

    /**
     * 发送请求错误埋点
     */
    public static void trackSendError(boolean isCallbackWatch, boolean isReceiveWatch) {
        // Booleans are encoded as 2 for true and 1 for false, so trackSendError(true, false) sends
        // callback=2 and from=1.
        HashMap params = new HashMap();
        params.put("callback", isCallbackWatch ? 2 : 1);
        params.put("from", isReceiveWatch ? 2 : 1);
        OmegaSDK.trackEvent("tone_p_x_home_destrecomsenderror_sw", "", params);
    }

    public static void trackDebugKey(String debugKey) {
        HashMap params = new HashMap();
        // Prefixes the current epoch milliseconds joined by '+', so debugKey "abc" at 5000 ms is
        // sent as "5000+abc".
        params.put("debugKey", System.currentTimeMillis() + "+" + debugKey);
        OmegaSDK.trackEvent("tone_p_x_home_destrecomsend_sw", "", params);
    }

    public static void trackReceiveError(String key, Object value) {
        HashMap params = new HashMap();
        // The caller picks both key and value, so the map holds exactly that one entry.
        params.put(key, value);
        OmegaSDK.trackEvent("tone_p_x_home_destrecomreceiveerror_sw", "", params);
    }

    public static void trackReceive(int bid, int pushtop) {
        HashMap params = new HashMap();
        params.put("bid", bid);
        params.put("pushtop", pushtop);
        OmegaSDK.trackEvent("tone_p_x_home_destrecomreceive_sw", "", params);
    }

    public static void trackReceiveCall() {
        OmegaSDK.trackEvent("tone_p_x_home_destrecomreceive_sw_call");
    }

    public static void trackSendRequire() {
        OmegaSDK.trackEvent("requireDig_guessDestination_request");
    }

    public static void trackRequireSuccess() {
        OmegaSDK.trackEvent("requireDig_guessDestination_get");
    }

    public static void trackRequireFail(String msg) {
        HashMap params = new HashMap();
        params.put("reason", msg);
        OmegaSDK.trackEvent("requireDig_guessDestination_get_fail", "", params);
    }

}
