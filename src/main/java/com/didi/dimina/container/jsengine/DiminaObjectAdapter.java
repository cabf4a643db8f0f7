/*
 * Converts a Java Map, List, JSONObject or JSONArray into an engine object or array on the given
 * engine, checking the types in that order. Any other value, null included, is returned unchanged.
 */
package com.didi.dimina.container.jsengine;

import com.didi.dimina.v8.V8;
import com.didi.dimina.v8.utils.V8ObjectUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用于对象转换的类
 */
public class DiminaObjectAdapter {

    public static Object toV8Object(V8 engine, Object value) {
        if (value instanceof Map) {
            return V8ObjectUtils.toV8Object(engine, (Map) value);
        }
        if (value instanceof List) {
            return V8ObjectUtils.toV8Array(engine, (List) value);
        }
        if (value instanceof JSONObject) {
            return V8ObjectUtils.toV8Object(engine, (JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return V8ObjectUtils.toV8Array(engine, (JSONArray) value);
        }
        return value;
    }
}
