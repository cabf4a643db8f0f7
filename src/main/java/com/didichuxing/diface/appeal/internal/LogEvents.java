/*
 * Sends analytics event ids through one static ILogInterface sink. Every report overload funnels
 * into the three-argument form, which drops the event silently when no sink is set. Reporting SDK
 * exit sends the exit event and then clears the sink. Later reports are ignored until setLogImpl
 * is called again.
 */
package com.didichuxing.diface.appeal.internal;

import com.didichuxing.diface.appeal.ILogInterface;

import java.util.HashMap;

/**
 * 埋点数据结构化
 */

public class LogEvents {
    private static final String EVENT_ID_ENTER_SDK = "1000";
    private static final String EVENT_ID_EXIT_SDK = "1001";
    static final String EVENT_ID_ENTER_PHOTO_SUBMIT = "62";
    static final String EVENT_ID_PHOTO_SUBMIT_CLICKED = "63";
    static final String EVENT_ID_PHOTO_SUBMIT_CALLBACK = "64";
    static final String EVENT_ID_ENTER_APPEAL_RESULT = "65";
    static final String EVENT_ID_APPEAL_RESULT_EXIT_CLICKED = "66";
    static final String EVENT_ID_APPEAL_RESULT_REFACE_CLICKED = "67";
    static final String EVENT_ID_APPEAL_RESULT_VIEW_OFFLINE_CLICKED = "68";

    /**
     * Static, so every caller in the process shares one sink, and the last setLogImpl call wins.
     */
    private static ILogInterface sLogImpl;

    public static void setLogImpl(ILogInterface logImpl) {
        sLogImpl = logImpl;
    }

    static void reportEnterSdkEvent() {
        report(EVENT_ID_ENTER_SDK);
    }

    static void reportExitSdkEvent() {
        report(EVENT_ID_EXIT_SDK);
        sLogImpl = null;
    }

    public static void report(String eventId) {
        report(eventId, null, null);
    }

    public static void reportEventWithCode(String eventId, int code) {
        // For example, reportEventWithCode("64", 2) sends the detail {code=2} with a null extra.
        HashMap<String, Object> map = new HashMap<>();

        map.put("code", code);
        report(eventId, map);
    }

    public static void report(String eventId, HashMap<String, Object> eventDetail) {
        report(eventId, eventDetail, null);
    }

    public static void report(String eventId, HashMap<String, Object> eventDetail, HashMap<String, Object> extra) {
        // The field is read once into a local, so clearing it between the null check and the log
        // call cannot cause a NullPointerException.
        ILogInterface logImpl = sLogImpl;
        if (logImpl != null) {
            logImpl.log(eventId, eventDetail, extra);
        }
    }
}
