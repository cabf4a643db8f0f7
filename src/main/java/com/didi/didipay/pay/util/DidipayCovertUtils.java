/*
 * Converts between JSON and objects with Gson, and maps a host package name to an app-source code.
 */
package com.didi.didipay.pay.util;

import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONObject;

public class DidipayCovertUtils {

    /**
     * Goes through the JSONObject's string form, so the JSON keys must match the class's Gson
     * field mapping.
     */
    public static <T> T convertJsonToObj(JSONObject jsonParam, Class<T> classOfT) {
        Gson gson = new Gson();
        return gson.fromJson(jsonParam.toString(), classOfT);
    }

    /**
     * Parses back into a raw Map, where Gson yields every number as a Double; an int field of 3
     * becomes 3.0.
     */
    public static Map objToMap(Object obj) {
        Gson gson = new Gson();
        String jsonStr = gson.toJson(obj);
        return gson.fromJson(jsonStr, Map.class);
    }

    /**
     * Returns "1", "2" or "3" for three listed package names and "99" for any other; a null name
     * throws in the string switch.
     */
    public static String appNameCovertId(String packageName) {
        String appSource = "99";
        switch (packageName) {
            case "com.garmetro.finance":
                appSource = "3";
                break;
            case "com.sdu.didi.gsui":
                appSource = "2";
                break;
            case "com.sdu.didi.psnger":
                appSource = "1";
                break;
            default:
                break;
        }
        return appSource;
    }
}
