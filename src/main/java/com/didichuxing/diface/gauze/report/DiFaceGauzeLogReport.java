/*
 * Builds and sends event log records. The constructor captures the session identifiers, the shared
 * data string and device details once. Each report overload stamps a fresh LogReportParams with
 * them via getLogReportParams, fills eventDetail and extra, and hands it to LogReporter2. Device
 * fields are set in order inside one try block, so a failure leaves that field and the ones after
 * it null. Only sessionId can change after construction, through setSessionId, and later records
 * pick up the new value.
 */
package com.didichuxing.diface.gauze.report;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.util.SystemUtil;
import com.didichuxing.dfbasesdk.logupload2.LogReportParams;
import com.didichuxing.dfbasesdk.logupload2.LogReporter2;
import com.didichuxing.dfbasesdk.utils.GsonUtils;
import com.didichuxing.dfbasesdk.utils.SystemUtils;
import com.didichuxing.sdk.alphaface.core.AlphaFaceFacade;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DiFaceGauzeLogReport {


    private final Context context;
    private final String bizCode;
    private final String token;
    private String sessionId;
    private final LogReporter2 logReporter2;
    private final String data;
    private final String cpu;

    public DiFaceGauzeLogReport(Context appContext, String bizCode, String token, String sessionId, String data, String logUrl) {
        // Only the application context is stored; it is used later to read the package name for
        // each record.
        this.context = appContext.getApplicationContext();
        this.bizCode = bizCode;
        this.token = token;
        this.sessionId = sessionId;
        this.data = data;
        logReporter2 = new LogReporter2(logUrl);
        cpu = SystemUtils.getCpuName();

        // Any exception here is printed and swallowed; fields not yet assigned stay null and are
        // sent as null.
        try {
            model = WsgSecInfo.model();
            wsg_model = AlphaFaceFacade.getInstance().getAfNative().getModel();
            clientOS = "Android " + WsgSecInfo.osVersion(appContext);
            appVersion = WsgSecInfo.appVersionName(appContext);
            // Produces a string shaped like "Android/<os version> <package>/<app version>".
            userAgent = String.format("Android/%s %s/%s", WsgSecInfo.osVersion(appContext), WsgSecInfo.packageName(appContext),
                    appVersion);
            ddfp = SystemUtil.getIMEI(appContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 机型
     */
    private String model;

    private String wsg_model;

    /**
     * 安卓版本
     */
    private String clientOS;

    /**
     * App版本号
     */
    private String appVersion;

    /**
     * User-Agent
     */
    private String userAgent;

    /**
     * 设备id
     */
    private String ddfp;

    public void report(String eventId) {
        report(eventId, null);
    }

    public void reportEventWithCode(String eventId, int code) {
        HashMap<String, Object> eventDetail = new HashMap<>();
        eventDetail.put("code", code);
        report(eventId, eventDetail);
    }

    public void report(String eventId, Map<String, Object> eventDetail) {
        report(eventId, eventDetail, null);

    }

    /**
     * A null eventDetail becomes the literal "{}".
     */
    public void report(String eventId, Map<String, Object> eventDetail, Map<String, Object> extra) {
        LogReportParams loggerParam = getLogReportParams(eventId);
        if (eventDetail != null) {
            loggerParam.eventDetail = GsonUtils.toJson(eventDetail);
        } else {
            loggerParam.eventDetail = "{}";
        }

        // 拼接 extra
        if (extra != null) {
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject logDataJsonObj = new JSONObject(data);
                    for (Map.Entry<String, Object> entry : extra.entrySet()) {
                        logDataJsonObj.put(entry.getKey(), entry.getValue());
                    }
                    loggerParam.extra = logDataJsonObj.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                loggerParam.extra = GsonUtils.toJson(extra);
            }
        } else {
            loggerParam.extra = data;
        }

        reportInner(loggerParam);
    }

    private void reportInner(LogReportParams params) {
        if (logReporter2 != null) {
            logReporter2.log(params);
        }
    }

    /**
     * Follows the same merge rules as the Map overload, but eventDetail is sent through its own
     * toString and extra keys are copied with opt.
     */
    public void report(String eventId, JSONObject eventDetail, JSONObject extra) {
        LogReportParams loggerParam = getLogReportParams(eventId);
        if (eventDetail != null) {
            loggerParam.eventDetail = eventDetail.toString();
        } else {
            loggerParam.eventDetail = "{}";
        }

        if (extra != null) {
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject logDataJsonObj = new JSONObject(data);
                    Iterator<String> keys = extra.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        Object extraValue = extra.opt(key);
                        logDataJsonObj.put(key, extraValue);
                    }
                    loggerParam.extra = logDataJsonObj.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                loggerParam.extra = GsonUtils.toJson(extra);
            }
        } else {
            loggerParam.extra = data;
        }


        reportInner(loggerParam);
    }

    /**
     * Builds a new params object per event, so records share no mutable state. Brand and package
     * name are read again on each call, while the other values come from fields. appPac and
     * pkgName hold the same value, as do appVersion and appVer.
     */
    private LogReportParams getLogReportParams(String eventId) {
        LogReportParams loggerParam = new LogReportParams();
        loggerParam.bizCode = bizCode;
        loggerParam.sessionId = sessionId;
        loggerParam.token = token;
        loggerParam.eventId = eventId;

        loggerParam.sdkVersion = "5.5.1.87";

        loggerParam.appPac = context != null ? WsgSecInfo.packageName(context) : null;

        loggerParam.pkgName = loggerParam.appPac;

        loggerParam.clientOS = clientOS;
        loggerParam.appVersion = appVersion;
        loggerParam.appVer = loggerParam.appVersion;
        loggerParam.model = model;

        loggerParam.userAgent = userAgent;
        loggerParam.ddfp = ddfp;
        loggerParam.brand = WsgSecInfo.brand();

        loggerParam.cpu = cpu;

        return loggerParam;
    }

    /**
     * Affects only records built after this call.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
