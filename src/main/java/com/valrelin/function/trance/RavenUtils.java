/*
 * Forwards Raven SDK setup and event, request and error tracking to RavenSdk, using its singleton
 * instance. Callers are expected to have initialized the SDK first.
 */
package com.valrelin.function.trance;

import android.content.Context;

import com.didi.raven.RavenSdk;

import java.util.Map;

public class RavenUtils {

    public static boolean isInit() {
        return RavenSdk.isInit();
    }

    public static void init(Context context) {
        RavenSdk.init(context);
    }


    public static void trackEvent(String ravenId, String eventId, Map<String, Object> properties) {
        RavenSdk.getInstance().trackEvent(ravenId, eventId, properties);
    }

    public static void trackRequest(String ravenId, String url, String gsid, Object query, Object result, long startTime, long endTime, int successCode) {
        RavenSdk.getInstance().trackRequest(ravenId, url, gsid, query, result, startTime, endTime, successCode);
    }


    public static void trackError(String ravenId, String uid, Exception e, Map<String, Object> properties) {
        // A null exception selects the SDK overload without an exception argument. That way the
        // event is still recorded with only the id, uid and properties.
        if (e == null) {
            RavenSdk.getInstance().trackError(ravenId, uid, properties);
        } else {
            RavenSdk.getInstance().trackError(ravenId, uid, e, properties);
        }
    }
}
