// Replacement for Hummer's JSON helper: script arguments arrive as JSON text and are read with Gson.
package com.didi.hummer.core.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

public class HMGsonUtil {

    private static final Gson GSON = new Gson();

    /**
     * The JSON text read as the given type, as Gson reads it; malformed text throws Gson's
     * JsonSyntaxException.
     */
    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /**
     * The value as JSON text, as Gson writes it.
     */
    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    public static boolean isJsonObject(String json) {
        JsonElement element = parse(json);
        return element != null && element.isJsonObject();
    }

    public static boolean isJsonArray(String json) {
        JsonElement element = parse(json);
        return element != null && element.isJsonArray();
    }

    private static JsonElement parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            return JsonParser.parseString(json);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
