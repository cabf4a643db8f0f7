/*
 * Builds the reply a bridge method hands its callback and sends it. Each Map or no-data overload
 * turns its input into a JSONObject or null and passes it to the JSONObject overload, which does
 * the work. A null callback turns every call into a no-op, so callers need no check of their own.
 */
package com.didi.dimina.container.util;

import com.didi.dimina.container.bridge.base.CallbackFunction;

import org.json.JSONObject;

import java.util.Map;

/**
 * Answers of the service modules' bridge methods, in the container's reply form: "success",
 * optional "data" and, on failure, "errMsg" (as {@link CallbackUtil} builds them).
 */
public class CallBackUtil {

    public static void onSuccess(CallbackFunction callback) {
        onSuccess((JSONObject) null, callback);
    }

    public static void onSuccess(Map<String, Object> data, CallbackFunction callback) {
        // An empty map counts as no data, so the reply has no "data" key rather than an empty
        // object; an empty HashMap gives {"success":true}.
        onSuccess(data == null || data.isEmpty() ? null : new JSONObject(data), callback);
    }

    public static void onSuccess(JSONObject data, CallbackFunction callback) {
        if (callback == null) {
            return;
        }
        JSONObject msg = new JSONObject();
        if (data != null) {
            JSONUtil.put(msg, "data", data);
        }
        JSONUtil.put(msg, "success", true);
        callback.onCallBack(msg);
    }

    public static void onFail(String errMsg, CallbackFunction callback) {
        onFail((JSONObject) null, errMsg, callback);
    }

    public static void onFail(Map<String, Object> data, String errMsg, CallbackFunction callback) {
        onFail(data == null || data.isEmpty() ? null : new JSONObject(data), errMsg, callback);
    }

    public static void onFail(JSONObject data, String errMsg, CallbackFunction callback) {
        if (callback == null) {
            return;
        }
        JSONObject msg = new JSONObject();
        if (data != null) {
            JSONUtil.put(msg, "data", data);
        }
        JSONUtil.put(msg, "success", false);
        // A null, empty or blank message such as "  " becomes "empty errMsg", so a failure reply
        // always carries a non-blank errMsg.
        JSONUtil.put(msg, "errMsg", errMsg == null || errMsg.trim().isEmpty() ? "empty errMsg" : errMsg);
        callback.onCallBack(msg);
    }
}
