/*
 * Read access to a JS object by key: key list, typed values, nested wrappers, native handle
 * release, and JSON text or org.json conversion.
 */
package com.didi.dimina.container.jsengine;

import org.json.JSONObject;

public interface JSObject {

    String[] getKeys();

    Object get(String key);

    Integer getInteger(String key);

    Boolean getBoolean(String key);

    Double getDouble(String key);

    String getString(String key);

    JSArray getArray(String key);

    JSObject getObject(String key);

    void release();

    JSONObject toJSONObject();

    String toJSONString();
}
