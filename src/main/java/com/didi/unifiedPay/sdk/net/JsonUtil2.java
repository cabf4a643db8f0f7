/*
 * Converts between objects and JSON with one shared Gson instance. Both directions catch any
 * Throwable, print its trace and return null, so callers must read null as absent or malformed
 * input.
 */
package com.didi.unifiedPay.sdk.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonUtil2 {

    private static final Gson gson = new GsonBuilder().create();

    /**
     * Object to Json
     */
    public static String toJson(Object obj) {
        // A null object yields null, not the text "null".
        if (obj == null) return null;
        try {
            return gson.toJson(obj);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Json to Object
     */
    public static <T> T fromJson(String tag, String json, Class<T> type) {
        // Null or empty text, or a null type, returns null without parsing.
        if (TextUtils.isEmpty(json)) return null;
        if (type == null) return null;

        T result = null;
        try {

            result = gson.fromJson(json, type);
            return result;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    public static <T> T fromJsonSimple(String json, Class<T> type) {
        return fromJson(null, json, type);
    }

}
