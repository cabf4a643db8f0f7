/*
 * Static helpers that send tracking to Raven with no state of their own. Events go through
 * RavenUtils with msg and ext as attributes; errors and requests go straight to RavenSdk with a
 * fixed app id.
 */
package com.didi.didipay.hummer.track;

import com.didi.didipay.pay.util.RavenUtils;
import com.didi.raven.RavenSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The tracking that the pay pages' scripts call (DDPHummerAnalytics): events, errors and requests
 * go to the pay part's Raven app, the one RavenUtils sends to.
 */
public class DidiPayTrack {

    /**
     * The app id passed with each direct RavenSdk call in this class; trackEvent does not use it.
     */
    private static final String RAVEN_APP_ID = "1193";

    public static void trackEvent(String event, String msg, String ext) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("msg", msg);
        // HashMap accepts null, so a null msg or ext is sent as a null attribute.
        attrs.put("ext", ext);
        RavenUtils.trackEvent(event, attrs);
    }

    public static void trackError(String errCode, String errMsg, String path, String exceptionInfo) {
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("path", path);
        attrs.put("exception", exceptionInfo);
        RavenSdk.getInstance().trackError(RAVEN_APP_ID, errCode, errMsg, attrs);
    }

    public static void trackRequest(String messageId, String method, String url, String params,
                                    long startTimeStamp, long endTimeStamp, int responseCode, String response) {
        // Only the method and params form the request map. The url, message id, response, both
        // timestamps and the code go as separate arguments, in the order RavenSdk takes them.
        Map<String, Object> request = new HashMap<>();
        request.put("method", method);
        request.put("params", params);
        RavenSdk.getInstance().trackRequest(RAVEN_APP_ID, url, messageId, request, response,
                startTimeStamp, endTimeStamp, responseCode);
    }
}
