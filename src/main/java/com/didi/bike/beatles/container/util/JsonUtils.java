/*
 * Puts values into a JSONObject without throwing: a null object is ignored, and any exception from
 * put, such as one for a null key or a NaN or infinite double, is printed and swallowed. The
 * overloads only choose which JSONObject.put is called; Java picks a primitive overload at compile
 * time, and every other value goes through the Object version.
 */
package com.didi.bike.beatles.container.util;

import org.json.JSONObject;

public class JsonUtils {

    public static void putJsonValue(JSONObject jsonObject, String key, boolean booleanValue) {
        if (jsonObject != null) {
            try {
                jsonObject.put(key, booleanValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void putJsonValue(JSONObject jsonObject, String key, double doubleValue) {
        if (jsonObject != null) {
            try {
                jsonObject.put(key, doubleValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void putJsonValue(JSONObject jsonObject, String key, int intValue) {
        if (jsonObject != null) {
            try {
                jsonObject.put(key, intValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void putJsonValue(JSONObject jsonObject, String key, long longValue) {
        if (jsonObject != null) {
            try {
                jsonObject.put(key, longValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void putJsonValue(JSONObject jsonObject, String key, Object object) {
        if (jsonObject != null) {
            try {
                // With a null value, JSONObject.put removes the key instead of storing null.
                jsonObject.put(key, object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
