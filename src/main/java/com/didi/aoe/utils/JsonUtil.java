package com.didi.aoe.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * JSON of the model configs, by Gson.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    /** The object the JSON text describes, or null when the text is no such JSON. */
    public static <T> T objectFromJson(String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
