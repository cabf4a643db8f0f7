// Replacement for the mini-program container's V8 conversions (its package came without files):
// maps, lists and JSON become V8 objects and arrays of the J2V8 runtime, member by member.
package com.didi.dimina.v8.utils;

import com.didi.dimina.v8.V8;
import com.didi.dimina.v8.V8Array;
import com.didi.dimina.v8.V8Object;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Copies maps, lists and org.json values into new J2V8 objects and arrays, recursing through
 * toV8Value. JSON is first turned into a LinkedHashMap or ArrayList, JSONObject.NULL becomes a
 * JavaScript null, and an unreadable array element becomes null.
 */
public class V8ObjectUtils {

    public static V8Object toV8Object(V8 v8, Map<String, ?> map) {
        V8Object object = new V8Object(v8);
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            object.add(entry.getKey(), toV8Value(v8, entry.getValue()));
        }
        return object;
    }

    public static V8Array toV8Array(V8 v8, List<?> list) {
        V8Array array = new V8Array(v8);
        for (Object value : list) {
            array.push(toV8Value(v8, value));
        }
        return array;
    }

    public static V8Object toV8Object(V8 v8, JSONObject json) {
        return toV8Object(v8, toMap(json));
    }

    public static V8Array toV8Array(V8 v8, JSONArray json) {
        return toV8Array(v8, toList(json));
    }

    @SuppressWarnings("unchecked")
    private static Object toV8Value(V8 v8, Object value) {
        if (value instanceof Map) {
            return toV8Object(v8, (Map<String, ?>) value);
        }
        if (value instanceof List) {
            return toV8Array(v8, (List<?>) value);
        }
        if (value instanceof JSONObject) {
            return toV8Object(v8, (JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return toV8Array(v8, (JSONArray) value);
        }
        return value == JSONObject.NULL ? null : value;
    }

    private static Map<String, Object> toMap(JSONObject json) {
        Map<String, Object> map = new LinkedHashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.opt(key));
        }
        return map;
    }

    private static List<Object> toList(JSONArray json) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            try {
                list.add(json.get(i));
            } catch (JSONException e) {
                list.add(null);
            }
        }
        return list;
    }
}
