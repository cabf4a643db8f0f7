/*
 * Wraps one shared Gson instance to decode JSON text or trees into objects or typed arrays, and to
 * encode objects back to JSON.
 */
package com.didi.ride.playcore.compat.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

public final class JsonUtils {

    private static final Gson gson;

    static {
        gson = new Gson();
    }

    public static <T> T decode(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
    public static <T> T decode(JsonElement json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * TypeToken.getArray builds the array type for clazz at runtime, so String.class yields
     * String[] and Gson can fill a typed array.
     */
    public static <T> T[] decodeArray(String json, Class<T> clazz) {
        //noinspection unchecked
        TypeToken<T[]> typeToken = (TypeToken<T[]>) TypeToken.getArray(clazz);
        return gson.fromJson(json, typeToken.getType());
    }

    public static <T> T[] decodeArray(JsonElement json, Class<T> clazz) {
        //noinspection unchecked
        TypeToken<T[]> typeToken = (TypeToken<T[]>) TypeToken.getArray(clazz);
        return gson.fromJson(json, typeToken.getType());
    }

    public static String encode(Object object) {
        return gson.toJson(object);
    }
}
