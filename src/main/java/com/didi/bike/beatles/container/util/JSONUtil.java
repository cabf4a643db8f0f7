/*
 * Wrappers around JSONObject.put for each value type. A null target is ignored, and any exception
 * from put is printed and swallowed, so callers never handle a failure but may end up with the key
 * unset.
 */
package com.didi.bike.beatles.container.util;

import org.json.JSONObject;

public class JSONUtil {

    public static void put(JSONObject jsonObject, String name, boolean value) {
        if (jsonObject != null) {
            try {
                jsonObject.put(name, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A NaN or infinite double makes put throw, so here the key is left unset.
     */
    public static void put(JSONObject jsonObject, String name, double value) {
        if (jsonObject != null) {
            try {
                jsonObject.put(name, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void put(JSONObject jsonObject, String name, int value) {
        if (jsonObject != null) {
            try {
                jsonObject.put(name, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void put(JSONObject jsonObject, String name, long value) {
        if (jsonObject != null) {
            try {
                jsonObject.put(name, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null value removes any existing key of that name instead of storing null.
     */
    public static void put(JSONObject jsonObject, String name, Object value) {
        if (jsonObject != null) {
            try {
                jsonObject.put(name, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
