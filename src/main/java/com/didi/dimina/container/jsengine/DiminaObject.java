/*
 * Wraps an engine object handle behind JSObject, null-checking the handle and then passing each
 * keyed read straight to it. Nested values are wrapped in new DiminaArray or DiminaObject
 * instances on the same engine. JSON text is made once by calling the engine's JSON.stringify on
 * the object, then parsed into a cached org.json object on request.
 */
package com.didi.dimina.container.jsengine;

import android.text.TextUtils;

import com.didi.dimina.v8.V8;
import com.didi.dimina.v8.V8Array;
import com.didi.dimina.v8.V8Function;
import com.didi.dimina.v8.V8Object;

import org.json.JSONObject;

public class DiminaObject implements JSObject {

    private V8 mV8;
    private V8Object mV8Object;

    /**
     * Stringify result. A null or empty value is treated as missing and recomputed on the next
     * toJSONString call.
     */
    private String mJsonStr;
    private JSONObject mJsonObject;

    private static final String V8OBJECT_JSON = "JSON";
    private static final String V8FUNCTION_STRINGFY = "stringify";

    public DiminaObject(V8 V8, V8Object v8Object) {
        mV8 = V8;
        mV8Object = v8Object;
    }

    @Override
    public String[] getKeys() {
        checkArg();
        return mV8Object.getKeys();
    }

    @Override
    public Object get(String key) {
        checkArg();
        return mV8Object.get(key);
    }

    @Override
    public Integer getInteger(String key) {
        checkArg();
        return mV8Object.getInteger(key);
    }

    @Override
    public Boolean getBoolean(String key) {
        checkArg();
        return mV8Object.getBoolean(key);
    }

    @Override
    public Double getDouble(String key) {
        checkArg();
        return mV8Object.getDouble(key);
    }

    @Override
    public String getString(String key) {
        checkArg();
        // No exception is caught here, so any exception the engine handle throws reaches the
        // caller.
        return mV8Object.getString(key);
    }

    @Override
    public JSArray getArray(String key) {
        checkArg();
        V8Array v8Array = mV8Object.getArray(key);
        return new DiminaArray(mV8, v8Array);
    }

    @Override
    public JSObject getObject(String key) {
        checkArg();
        // The new wrapper owns the child handle; closing this object does not close it.
        V8Object v8Object = mV8Object.getObject(key);
        return new DiminaObject(mV8, v8Object);
    }

    @Override
    public void release() {
        if (mV8Object != null) {
            mV8Object.close();
        }
    }

    @Override
    public JSONObject toJSONObject() {
        // Once built, this cached JSONObject is returned on every later call. A parse exception
        // leaves it null, so null is returned and the parse is retried next call.
        if (mJsonObject != null) {
            return mJsonObject;
        }
        try {
            mJsonObject = new JSONObject(toJSONString());
        } catch (Exception exception) {
            // 转换异常直接返回空的数据
        }
        return mJsonObject;
    }

    @Override
    public String toJSONString() {
        if (TextUtils.isEmpty(mJsonStr)) {
            V8Function function = mV8.getV8Function(V8OBJECT_JSON, V8FUNCTION_STRINGFY);
            if (function != null) {
                V8Array args = new V8Array(mV8).push(mV8Object);
                V8Object v8Object = mV8.getV8Object(V8OBJECT_JSON);
                // The JSON global is passed as the receiver of stringify, and the object is the
                // one argument.
                mJsonStr = (String) function.call(v8Object, args);
                args.close();
            }
        }
        return mJsonStr;
    }

    private void checkArg() {
        // Every accessor calls this first, so a wrapper built around a null handle throws
        // IllegalArgumentException instead of a NullPointerException.
        if (mV8Object == null) {
            throw new IllegalArgumentException("V8Object 为空");
        }
    }
}
