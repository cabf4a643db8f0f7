// Replacement for the mini-program container's V8 binding (its package came without files): hands
// on to J2V8 (com.eclipsesource.v8), which Maven Central serves; the V8 engine itself is its
// native library, loaded on a device.
package com.didi.dimina.v8;

public class V8 {

    final com.eclipsesource.v8.V8 runtime;

    public V8(com.eclipsesource.v8.V8 runtime) {
        this.runtime = runtime;
    }

    public static V8 createV8Runtime() {
        return new V8(com.eclipsesource.v8.V8.createV8Runtime());
    }

    /**
     * The global object key, or null when it is none.
     */
    public V8Object getV8Object(String key) {
        Object value = runtime.get(key);
        return value instanceof com.eclipsesource.v8.V8Object ? (V8Object) V8Object.wrap(this, value) : null;
    }

    /**
     * The function function of the global object object (such as JSON.stringify), or null.
     */
    public V8Function getV8Function(String object, String function) {
        Object holder = runtime.get(object);
        if (!(holder instanceof com.eclipsesource.v8.V8Object)) {
            return null;
        }
        com.eclipsesource.v8.V8Object owner = (com.eclipsesource.v8.V8Object) holder;
        try {
            Object value = owner.get(function);
            return value instanceof com.eclipsesource.v8.V8Function
                    ? new V8Function(this, (com.eclipsesource.v8.V8Function) value) : null;
        } finally {
            owner.close();
        }
    }

    public void release() {
        runtime.release();
    }
}
