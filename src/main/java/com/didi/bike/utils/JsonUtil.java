/*
 * Each method passes its arguments on unchanged; jsonFromObject and toJson share one target, as do
 * objectFromJson and fromJson, so any change to parsing belongs in JsonUtils.
 */
package com.didi.bike.utils;

import java.util.List;

/**
 * The names under which the bike code calls {@link JsonUtils}; the work is done there.
 */
public class JsonUtil {

    public static String jsonFromObject(Object obj) {
        return JsonUtils.toJson(obj);
    }

    public static String toJson(Object obj) {
        return JsonUtils.toJson(obj);
    }

    public static <T> T objectFromJson(String json, Class<T> clazz) {
        return JsonUtils.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return JsonUtils.fromJson(json, clazz);
    }

    public static <T> List<T> jsonToList(String json, Class<T> clazz) {
        return JsonUtils.parseList(json, clazz);
    }

    /**
     * This calls a different JsonUtils parser from jsonToList; how the two differ on bad input is
     * decided there.
     */
    public static <T> List<T> jsonToListOrNull(String json, Class<T> clazz) {
        return JsonUtils.parseListOrNull(json, clazz);
    }

    public static boolean isEmpty(String json) {
        return JsonUtils.isEmptyJson(json);
    }
}
