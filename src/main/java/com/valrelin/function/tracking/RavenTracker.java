/*
 * Static pass-through to RavenSdk for initialisation, events, request timings and errors. Every
 * tracking call goes through RavenSdk.getInstance(). EventTracker calls init first whenever isInit
 * reports false.
 */
package com.valrelin.function.tracking;

import android.content.Context;

import com.didi.raven.RavenSdk;

import java.util.Map;

/**
 * description : Raven 抽象
 **/
public class RavenTracker {

    public static boolean isInit() {
        return RavenSdk.isInit();
    }

    public static void init(Context context) {
        RavenSdk.init(context);
    }

    public static void trackEvent(String pageName, String eventName, Map<String, Object> params) {
        RavenSdk.getInstance().trackEvent(pageName, eventName, params);
    }

    public static void trackRequest(String pageName, String url, String name, Object param, Object result, long startTime, long endTime, int resultCode) {
        RavenSdk.getInstance().trackRequest(pageName, url, name, param, result, startTime, endTime, resultCode);
    }

    public static void trackError(String pageName, String eventName, Exception e, Map<String, Object> params) {
        // A null exception selects the RavenSdk overload without an exception argument, so the
        // error is still reported with its page, event name and params.
        if (e == null){
            RavenSdk.getInstance().trackError(pageName, eventName, params);
        }else {
            RavenSdk.getInstance().trackError(pageName, eventName, e, params);
        }
    }
}
