package com.didi.unifiedPay.sdk.net;

import com.google.gson.Gson;

/**
 * JSON for the cashier's requests and answers.
 */
public class Util {
    private static final Gson GSON = new Gson();

    public static String jsonFromObject(Object object) {
        return GSON.toJson(object);
    }

    /** The object that json describes; null for malformed text. */
    public static <T> T objectFromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
