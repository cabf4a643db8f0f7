// Replacement for the mini-program container's V8 object handle (its package came without
// files): hands on to J2V8's V8Object; values that are objects come back wrapped.
package com.didi.dimina.v8;

/**
 * Holds a J2V8 object and its V8. wrap and unwrap translate between J2V8 values and this binding's
 * handles, testing function, then array, then object, since J2V8's V8Function and V8Array both
 * extend V8Object. add sends non-Integer numbers as doubles and unknown values as text.
 */
public class V8Object {

    final V8 v8;
    final com.eclipsesource.v8.V8Object object;

    V8Object(V8 v8, com.eclipsesource.v8.V8Object object) {
        this.v8 = v8;
        this.object = object;
    }

    public V8Object(V8 v8) {
        this(v8, new com.eclipsesource.v8.V8Object(v8.runtime));
    }

    static Object wrap(V8 v8, Object value) {
        if (value instanceof com.eclipsesource.v8.V8Function) {
            return new V8Function(v8, (com.eclipsesource.v8.V8Function) value);
        }
        if (value instanceof com.eclipsesource.v8.V8Array) {
            return new V8Array(v8, (com.eclipsesource.v8.V8Array) value);
        }
        if (value instanceof com.eclipsesource.v8.V8Object) {
            return new V8Object(v8, (com.eclipsesource.v8.V8Object) value);
        }
        return value;
    }

    static Object unwrap(Object value) {
        return value instanceof V8Object ? ((V8Object) value).object : value;
    }

    public Object get(String key) {
        return wrap(v8, object.get(key));
    }

    public String[] getKeys() {
        return object.getKeys();
    }

    public Integer getInteger(String key) {
        return object.getInteger(key);
    }

    public Boolean getBoolean(String key) {
        return object.getBoolean(key);
    }

    public Double getDouble(String key) {
        return object.getDouble(key);
    }

    /**
     * Throws V8ResultUndefined when the value is undefined.
     */
    public String getString(String key) {
        try {
            return object.getString(key);
        } catch (com.eclipsesource.v8.V8ResultUndefined e) {
            throw new V8ResultUndefined(e.getMessage());
        }
    }

    public V8Array getArray(String key) {
        return new V8Array(v8, object.getArray(key));
    }

    public V8Object getObject(String key) {
        return new V8Object(v8, object.getObject(key));
    }

    public V8Object add(String key, Object value) {
        Object raw = unwrap(value);
        if (raw instanceof com.eclipsesource.v8.V8Value) {
            object.add(key, (com.eclipsesource.v8.V8Value) raw);
        } else if (raw instanceof Integer) {
            object.add(key, (Integer) raw);
        } else if (raw instanceof Number) {
            object.add(key, ((Number) raw).doubleValue());
        } else if (raw instanceof Boolean) {
            object.add(key, (Boolean) raw);
        } else if (raw == null) {
            object.addNull(key);
        } else {
            object.add(key, String.valueOf(raw));
        }
        return this;
    }

    public void close() {
        object.close();
    }
}
