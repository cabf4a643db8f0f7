// Replacement for the mini-program container's "value is undefined" error of its V8 binding (its
// package came without files).
package com.didi.dimina.v8;

public class V8ResultUndefined extends RuntimeException {

    public V8ResultUndefined(String message) {
        super(message);
    }
}
