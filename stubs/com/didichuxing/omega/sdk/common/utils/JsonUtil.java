// Replacement for the analytics SDK's JSON helper (its package came without files): objects to
// JSON and back, through Gson.
package com.didichuxing.omega.sdk.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Map;

public final class JsonUtil {

    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static String jsonFromObject(Object object) {
        return GSON.toJson(object);
    }

    /** The object read from json; null when json is not of that form. */
    public static <T> T objectFromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /** The map as a JSON object's text. */
    public static String map2Json(Map<?, ?> map) {
        return GSON.toJson(map);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return objectFromJson(json, type);
    }
}
