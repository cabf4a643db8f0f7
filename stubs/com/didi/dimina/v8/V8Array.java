// Replacement for the mini-program container's V8 array handle (its package came without files):
// hands on to J2V8's V8Array.
package com.didi.dimina.v8;

/**
 * Wraps a J2V8 array: get turns object elements into this binding's handles, getString rethrows
 * J2V8's undefined error as this binding's own, and push unwraps handles and sends non-Integer
 * numbers as doubles.
 */
public class V8Array extends V8Object {

    final com.eclipsesource.v8.V8Array array;

    V8Array(V8 v8, com.eclipsesource.v8.V8Array array) {
        super(v8, array);
        this.array = array;
    }

    public V8Array(V8 v8) {
        this(v8, new com.eclipsesource.v8.V8Array(v8.runtime));
    }

    public int length() {
        return array.length();
    }

    public Object get(int index) {
        return wrap(v8, array.get(index));
    }

    public Integer getInteger(int index) {
        return array.getInteger(index);
    }

    public Boolean getBoolean(int index) {
        return array.getBoolean(index);
    }

    public Double getDouble(int index) {
        return array.getDouble(index);
    }

    /**
     * Throws V8ResultUndefined when the element is undefined.
     */
    public String getString(int index) {
        try {
            return array.getString(index);
        } catch (com.eclipsesource.v8.V8ResultUndefined e) {
            throw new V8ResultUndefined(e.getMessage());
        }
    }

    public V8Array getArray(int index) {
        return new V8Array(v8, array.getArray(index));
    }

    public V8Object getObject(int index) {
        return new V8Object(v8, array.getObject(index));
    }

    /**
     * Appends value (a handle, number, boolean, text or null).
     */
    public V8Array push(Object value) {
        Object raw = unwrap(value);
        if (raw instanceof com.eclipsesource.v8.V8Value) {
            array.push((com.eclipsesource.v8.V8Value) raw);
        } else if (raw instanceof Integer) {
            array.push((int) (Integer) raw);
        } else if (raw instanceof Number) {
            array.push(((Number) raw).doubleValue());
        } else if (raw instanceof Boolean) {
            array.push((boolean) (Boolean) raw);
        } else if (raw == null) {
            array.pushNull();
        } else {
            array.push(String.valueOf(raw));
        }
        return this;
    }
}
