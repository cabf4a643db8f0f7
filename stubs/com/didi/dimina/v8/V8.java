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

    /**
     * A Java method that scripts call by name; it gets the call's arguments.
     */
    public interface JavaMethod {
        Object invoke(V8Array parameters);
    }

    /**
     * Runs a script in this runtime; scriptName names it in the engine's stack traces.
     */
    public void executeVoidScript(String script, String scriptName) {
        runtime.executeVoidScript(script, scriptName, 0);
    }

    /**
     * Makes method callable from scripts as the global function name. What it returns goes back to
     * the script: strings, numbers, booleans and handles as they are, anything else as its text.
     */
    public void registerJavaMethod(final JavaMethod method, String name) {
        runtime.registerJavaMethod(new com.eclipsesource.v8.JavaCallback() {
            @Override
            public Object invoke(com.eclipsesource.v8.V8Object receiver, com.eclipsesource.v8.V8Array parameters) {
                Object result = method.invoke(new V8Array(V8.this, parameters));
                Object raw = V8Object.unwrap(result);
                if (raw == null || raw instanceof String || raw instanceof Integer || raw instanceof Double
                        || raw instanceof Boolean || raw instanceof com.eclipsesource.v8.V8Value) {
                    return raw;
                }
                if (raw instanceof Number) {
                    return ((Number) raw).doubleValue();
                }
                return String.valueOf(raw);
            }
        }, name);
    }

    public void release() {
        runtime.release();
    }
}
