package com.didi.universal.pay.sdk.util;

import com.google.gson.Gson;

/**
 * JSON text to objects.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    /** The object that json describes; null for empty or malformed text. */
    public static <T> T objectFromJson(String json, Class<T> type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
