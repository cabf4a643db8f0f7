/*
 * Wraps one shared Gson instance for converting values to and from JSON, and turns throwables into
 * text.
 */
package com.didi.raven.util;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JsonUtils {
    private static final Gson gson = new Gson();

    /**
     * Returns three strings: the throwable's toString, its localized message (which can be null),
     * and its stack trace with one frame per line.
     */
    public static String[] describeThrowable(Throwable tr) {
        return new String[]{tr.toString(), tr.getLocalizedMessage(), JsonUtils.stackTraceToString(tr.getStackTrace())};
    }

    private static String stackTraceToString(StackTraceElement[] stes) {
        StringBuffer temp = new StringBuffer();
        for (StackTraceElement pe : stes) {
            temp.append(pe);
            temp.append("\n");
        }
        return temp.toString();
    }

    public static String toJson(Object o) {
        return gson.toJson(o);
    }

    public static String toJson(Map<String, Object> map) {
        return gson.toJson(map);
    }

    public static String toJson(List<Map<String, Object>> list) {
        return gson.toJson(list);
    }

    /**
     * Replacing the value of an existing key is not a structural change, so putting while
     * iterating does not throw. Keys must be Strings, or the cast fails.
     */
    public static void fillNullValues(Map map) {
        if (map == null) {
            return;
        }
        Set<Map.Entry> sets = map.entrySet();
        for (Map.Entry entry : sets) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            if (value == null) {
                map.put(key, "");
            }
        }
    }

    /**
     * Any parse error yields an empty list, whereas fromJsonMap lets Gson's exception through.
     */
    public static List<Map<String, Object>> fromJsonList(String json) {
        try {
            return gson.fromJson(json, List.class);
        } catch (Exception exception) {
            return new ArrayList<>();
        }
    }

    /**
     * With the raw Map type, Gson returns numbers as Double: a JSON value 1 comes back as 1.0.
     */
    public static Map<String, Object> fromJsonMap(String json) {
        return gson.fromJson(json, Map.class);
    }
}
