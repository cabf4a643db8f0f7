/*
 * Acts as a process-wide facade over one DiFaceGauzeLogReport. init builds the reporter from the
 * config and the log URL and immediately logs event 1001. Every report overload funnels into one
 * of two three-argument methods that forward to the reporter. Calls made before init hit the
 * assertion and are otherwise dropped.
 */
package com.didichuxing.diface.gauze.report;

import android.content.Context;
import android.util.Log;

import com.didichuxing.dfbasesdk.utils.CheckUtils;
import com.didichuxing.diface.gauze.DiFaceGauzeConfig;
import com.didichuxing.diface.gauze.http.HttpGauzeUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LogReport {

    private DiFaceGauzeLogReport logReporter;

    public static LogReport getInstance() {
        return LogReport.Instance.INSTANCE;
    }

    /**
     * Each call replaces the previous reporter, so a new session's identifiers apply to all later
     * events.
     */
    public void init(Context appContext, DiFaceGauzeConfig parameters) {
        logReporter = new DiFaceGauzeLogReport(appContext, parameters.getBizCode(),
                parameters.getToken(), parameters.getSessionId(), parameters.getData(), HttpGauzeUtils.getLogUrl());

        reportEnterSDK();
    }

    private void reportEnterSDK() {
        report("1001", (Map<String, Object>) null, (Map<String, Object>) null);
    }

    public void report(String eventId, Map<String, Object> eventDetail, Map<String, Object> extra) {
        CheckUtils.checkAssert(logReporter != null, "logReporter==null!!!");
        if (logReporter != null) {
            logReporter.report(eventId, eventDetail, extra);
        }
    }

    public void report(String eventId, JSONObject eventDetail, JSONObject extra) {
        CheckUtils.checkAssert(logReporter != null, "logReporter==null!!!");
        if (logReporter != null) {
            logReporter.report(eventId, eventDetail, extra);
        }
    }

    public void reportEventWithCode(String eventId, int code) {
        HashMap<String, Object> eventDetail = new HashMap<>();
        eventDetail.put("code", code);
        report(eventId, eventDetail, null);
    }

    /**
     * Sends event -1000 with the message under desc and the full stack trace under st, both in
     * extra, so they are merged into the data JSON when data is set.
     */
    public void reportException(Exception e) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("desc", e.getMessage());
        data.put("st", Log.getStackTraceString(e));
        report("-1000", null, data);
    }

    public void report(String eventId) {
        report(eventId, (Map<String, Object>) null, (Map<String, Object>) null);
    }

    public void report(String eventId, Map<String, Object> eventDetail) {
        report(eventId, eventDetail, null);
    }

    // 单例模式
    private static final class Instance {

        /**
         * Holder idiom: INSTANCE is created on the first getInstance call, and class
         * initialization makes that creation thread-safe.
         */
        public static final LogReport INSTANCE = new LogReport();
    }

}
