/*
 * Wraps one shared Gson instance, built once in the static block with BundleTypeAdapterFactory
 * registered, behind static serialize and parse helpers.
 */
package com.garvilix.prism.tool.common.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.garvilix.prism.monitor.model.BundleTypeAdapterFactory;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class JsonUtils {

    private static Gson gson = null;

    static {
        // Registering the factory here makes every helper below use its adapters for the types it
        // handles.
        gson = new GsonBuilder().registerTypeAdapterFactory(new BundleTypeAdapterFactory()).create();
    }

    private JsonUtils() {
    }

    public static String toString(Object object) {
        return gson.toJson(object);
    }

    public static <T> T parse(String json, Class<T> clx) {
        return gson.fromJson(json, clx);
    }

    public static <T> List<T> toList(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /**
     * T is erased at runtime, so this token describes a map with an unknown value type and Gson
     * fills it with its default objects such as strings, doubles, lists and maps instead of T.
     */
    public static <T> Map<String, T> toMap(String json) {
        Type type = new TypeToken<Map<String, T>>() {
        }.getType();
        return gson.fromJson(json, type);
    }
}
