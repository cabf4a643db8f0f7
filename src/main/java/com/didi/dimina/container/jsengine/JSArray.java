/*
 * Read access to a JS array by index: typed values, nested wrappers, native handle release, and
 * JSON text or org.json conversion.
 */
package com.didi.dimina.container.jsengine;

import org.json.JSONArray;

public interface JSArray {

    int length();

    Object get(int i);

    Integer getInteger(int index);

    Boolean getBoolean(int index);

    Double getDouble(int index);

    String getString(int index);

    JSArray getArray(int index);

    JSObject getObject(int index);

    void release();

    JSONArray toJSONArray();

    String toJSONString();
}
