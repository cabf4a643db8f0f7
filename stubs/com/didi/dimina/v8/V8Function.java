// Replacement for the mini-program container's V8 function handle (its package came without
// files): hands on to J2V8's V8Function.
package com.didi.dimina.v8;

public class V8Function extends V8Object {

    private final com.eclipsesource.v8.V8Function function;

    V8Function(V8 v8, com.eclipsesource.v8.V8Function function) {
        super(v8, function);
        this.function = function;
    }

    /**
     * Calls the function with receiver as this and the parameters; objects come back wrapped.
     */
    public Object call(V8Object receiver, V8Array parameters) {
        return wrap(v8, function.call(receiver == null ? null : receiver.object,
                parameters == null ? null : parameters.array));
    }
}
