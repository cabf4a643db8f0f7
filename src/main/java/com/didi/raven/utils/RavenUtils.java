package com.didi.raven.utils;

import com.google.gson.Gson;

import java.util.Map;

public class RavenUtils {
    private static final Gson GSON = new Gson();

    public static String mapToJson(Map<String, Object> map) {
        return GSON.toJson(map);
    }

    public static String objectToJson(Object object) {
        return GSON.toJson(object);
    }
}
