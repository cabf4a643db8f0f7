/*
 * Wraps an engine array handle behind JSArray, null-checking the handle and then passing each
 * typed read by index straight to it. Nested arrays and objects come back as new wrappers that
 * share the same engine. JSON text comes from the engine's own JSON.stringify and is cached.
 * toJSONArray parses that cached text into an org.json array and caches the result too.
 */
package com.didi.dimina.container.jsengine;

import android.text.TextUtils;

import com.didi.dimina.v8.V8;
import com.didi.dimina.v8.V8Array;
import com.didi.dimina.v8.V8Function;
import com.didi.dimina.v8.V8Object;
import com.didi.dimina.v8.V8ResultUndefined;

import org.json.JSONArray;

public class DiminaArray implements JSArray {

    private V8Array mV8Array;
    private V8 mV8;

    /**
     * Cached stringify output. Because TextUtils.isEmpty is the test, a null or empty value counts
     * as not computed, and the next call runs stringify again.
     */
    private String mJsonStr;
    private JSONArray mJSONArray;

    private static final String V8OBJECT_JSON = "JSON";
    private static final String V8FUNCTION_STRINGFY = "stringify";

    public DiminaArray(V8 V8, V8Array v8Array) {
        mV8 = V8;
        mV8Array = v8Array;
    }

    @Override
    public int length() {
        checkArg();
        return mV8Array.length();
    }

    @Override
    public Object get(int index) {
        checkArg();
        return mV8Array.get(index);
    }

    @Override
    public Integer getInteger(int index) {
        checkArg();
        return mV8Array.getInteger(index);
    }

    @Override
    public Boolean getBoolean(int index) {
        checkArg();
        return mV8Array.getBoolean(index);
    }

    @Override
    public Double getDouble(int index) {
        checkArg();
        return mV8Array.getDouble(index);
    }

    @Override
    public String getString(int index) {
        checkArg();
        // Only V8ResultUndefined is caught, so an undefined element reads as an empty string; any
        // other engine exception still reaches the caller.
        try {
            return mV8Array.getString(index);
        } catch (V8ResultUndefined exception) {
            return "";
        }
    }

    @Override
    public JSArray getArray(int index) {
        checkArg();
        // Each call makes a fresh wrapper, and this wrapper's release never closes the child
        // handle; only the returned wrapper's release does.
        V8Array v8Array = mV8Array.getArray(index);
        return new DiminaArray(mV8, v8Array);
    }

    @Override
    public JSObject getObject(int index) {
        checkArg();
        V8Object v8Object = mV8Array.getObject(index);
        return new DiminaObject(mV8, v8Object);
    }

    @Override
    public void release() {
        if (mV8Array != null) {
            mV8Array.close();
        }
    }

    @Override
    public JSONArray toJSONArray() {
        // After one successful parse, the same JSONArray is returned even if the JS array changes
        // later. Any exception leaves the field null, so null is returned and the parse is tried
        // again next time.
        if (mJSONArray != null) {
            return mJSONArray;
        }
        try {
            mJSONArray = new JSONArray(toJSONString());
        } catch (Exception exception) {
            // 转换失败时返回 null
        }
        return mJSONArray;
    }

    @Override
    public String toJSONString() {
        if (TextUtils.isEmpty(mJsonStr)) {
            // If stringify cannot be found, the string stays unset and later calls look it up
            // again.
            V8Function function = mV8.getV8Function(V8OBJECT_JSON, V8FUNCTION_STRINGFY);
            if (function != null) {
                V8Array args = new V8Array(mV8).push(mV8Array);
                V8Object v8Object = mV8.getV8Object(V8OBJECT_JSON);
                mJsonStr = (String) function.call(v8Object, args);
                // Only the temporary argument array is closed here; the wrapped array stays open
                // until release.
                args.close();
            }
        }
        return mJsonStr;
    }

    private void checkArg() {
        if (mV8Array == null) {
            throw new IllegalArgumentException("V8Array 为空");
        }
    }
}
