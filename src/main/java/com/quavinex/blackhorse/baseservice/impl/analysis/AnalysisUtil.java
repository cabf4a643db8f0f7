/*
 * Static helpers that enrich analytics events and hand them to the registered AnalysisService.
 * Every public report variant ends in the four-argument report with withUid true, which adds uid,
 * appid, app_name and os_type before reporting. The Builder collects string parameters and sends
 * them the same way.
 */
package com.quavinex.blackhorse.baseservice.impl.analysis;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.analysis.AnalysisService;
import com.didi.bike.utils.SystemUtil;
import com.quavinex.blackhorse.baseservice.passport.PassportService;

import java.util.HashMap;
import java.util.Map;

/**
 * Analysis Util
 */

public class AnalysisUtil {

    /**
     * Sent as the appid attribute on every event reported here.
     */
    private static final int APP_ID = 7;
    private static final String OS_TYPE = "android";

    /**
     * Reports with no caller data. A map is still created further down so the common fields can be
     * added.
     */
    public static void report(Context context, String id) {
        report(context, id, null, true);
    }

    public static void report(Context context, String id, Map<String, Object> data) {
        report(context, id, data, true);
    }

    public static void reportSingle(Context context, String id, String key, String value) {
        Map<String, Object> data = new HashMap<>();
        data.put(key, value);
        report(context, id, data);
    }

    /**
     * A null map is replaced with a new one. A caller's map is filled in place, so it still holds
     * the four device fields afterwards.
     */
    public static void reportWithSysInfo(Context context, String id, Map<String, Object> data) {
        if (data == null) {
            data = new HashMap<>();
        }
        data.put("mobileSdk", Build.VERSION.SDK);
        data.put("mobileSys", SystemUtil.getOSVersion());
        data.put("mobileModel", SystemUtil.getModel());
        data.put("mobileBrand", SystemUtil.getBrand());
        report(context, id, data);
    }

    public static void reportWidthTime(Context context, String id) {
        Map<String, Object> data = new HashMap<>();
        data.put("time", System.currentTimeMillis());
        report(context, id, data, true);
    }

    /**
     * @param context 上下文
     * @param id      事件Id
     * @param data    事件属性
     * @param withUid 带上UID
     */
    public static void report(Context context, String id, Map<String, Object> data, boolean withUid) {
        // A null context or an unregistered AnalysisService drops the event silently.
        if (context == null)
            return;
        AnalysisService mAnalysisService = ServiceManager.getInstance().getService(
                context, AnalysisService.class);
        if (mAnalysisService == null) {
            return;
        }
        if (withUid) {
            PassportService passportService = ServiceManager.getInstance().getService(
                    context, PassportService.class);
            if (passportService != null) {
                // uid is added only when a PassportService exists. Without one the event still
                // goes out, just without uid.
                if (data == null) {
                    data = new HashMap<>();
                }
                String uid = passportService.getUid();
                data.put("uid", uid);
            }
        }
        if (data == null) {
            data = new HashMap<>();
        }
        // These three keys are written last, so they overwrite any caller value under the same
        // key. For example, data {appid: 3} is sent with appid 7.
        data.put("appid", APP_ID);
        data.put("app_name", SystemUtil.getPackageName(context));

        data.put("os_type", OS_TYPE);
        mAnalysisService.report(id, data);
    }

    public static Builder Builder(String id) {
        return new Builder(id);
    }

    public static class Builder {
        Map<String, Object> params = new HashMap<>();
        String id;

        Builder(String id) {
            this.id = id;
        }

        /**
         * Every overload stores the value as a string. A null String becomes "null" and 3.0
         * becomes "3.0".
         */
        public Builder addParams(String key, String value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        public Builder addParams(String key, boolean value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        public Builder addParams(String key, int value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        public Builder addParams(String key, long value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        public Builder addParams(String key, double value) {
            params.put(key, String.valueOf(value));
            return this;
        }

        /**
         * A null or empty id skips the send. The params map is passed in and kept, so a repeated
         * send also carries the uid, appid and other fields the previous report wrote into it.
         */
        public void send(Context context) {
            if (!TextUtils.isEmpty(id)) {
                AnalysisUtil.report(context, id, params);
            }
        }

    }
}
