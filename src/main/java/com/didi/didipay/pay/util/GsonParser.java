/*
 * Gson conversion helpers plus a mapping from an app package name to a channel id string.
 */
package com.didi.didipay.pay.util;

import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONObject;

/**
 * Json解析util
 */
public class GsonParser {
    public static <T> T fromJsonObject(JSONObject jsonObj, Class<T> classType)
    {
        Gson gson = new Gson();
        // Converts through the JSON text, so Gson builds the object from the fields the JSONObject
        // prints; a null jsonObj throws.
        return gson.fromJson(jsonObj.toString(), classType);
    }

    public static Map toMap(Object jsonObj) {
        Gson gson = new Gson();
        // A round trip through JSON, so numbers come back as Double, e.g. 3 becomes 3.0, and
        // nested objects become maps.
        return gson.fromJson(gson.toJson(jsonObj), Map.class);
    }

    public static String getChannelByPackage(String packageName) {
        String channelId = "99";
        // Three package names map to "1", "2" and "3"; any other name keeps "99", and a null name
        // throws NullPointerException from the string switch.
        switch (packageName) {
            case "com.sdu.didi.psnger":
                channelId = "1";
                break;
            case "com.sdu.didi.gsui":
                channelId = "2";
                break;
            case "com.garmetro.finance":
                channelId = "3";
                break;
        }
        return channelId;
    }
}
