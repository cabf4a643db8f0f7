package com.didi.dimina.container.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * JSON helpers of the container: puts that log instead of throwing, merges, and Gson conversions.
 */
public class JSONUtil {

    private static final Gson GSON = new Gson();

    public static void put(JSONObject json, String key, Object value) {
        if (json == null || key == null) {
            return;
        }
        try {
            json.put(key, value);
        } catch (JSONException e) {
            LogUtil.e("JSONUtil", "put " + key + ": " + e);
        }
    }

    public static void put(JSONArray array, Object value) {
        if (array != null) {
            array.put(value);
        }
    }

    public static void append(JSONArray array, Object value) {
        put(array, value);
    }

    /**
     * A new object with the keys of first, then those of second (which win); either may be null.
     */
    public static JSONObject combineJson(JSONObject first, JSONObject second) {
        JSONObject result = new JSONObject();
        merge(result, first);
        merge(result, second);
        return result;
    }

    /**
     * Copies the keys of source into target and gives back target.
     */
    public static JSONObject merge(JSONObject target, JSONObject source) {
        if (target == null) {
            target = new JSONObject();
        }
        if (source != null) {
            Iterator<String> keys = source.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                put(target, key, source.opt(key));
            }
        }
        return target;
    }

    /**
     * The text as a JSON object, or null when it is not one.
     */
    public static JSONObject toJSONObject(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            LogUtil.e("JSONUtil", "toJSONObject: " + e);
            return null;
        }
    }

    public static JSONObject parseObject(String json) {
        return toJSONObject(json);
    }

    /**
     * The text as a JSON array, or null when it is not one.
     */
    public static JSONArray parseArray(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            LogUtil.e("JSONUtil", "parseArray: " + e);
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * The JSON array text read as a list of clazz; an empty list when it can't be read.
     */
    public static <T> List<T> jsonToList(String json, Class<T> clazz) {
        try {
            List<T> list = GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
            return list != null ? list : new ArrayList<>();
        } catch (RuntimeException e) {
            LogUtil.e("JSONUtil", "jsonToList: " + e);
            return new ArrayList<>();
        }
    }
}
