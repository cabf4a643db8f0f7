// Replacement for the mini-program container's typed result callback (its package came without
// files): told the result of the work it was handed to.
package com.didi.dimina.container.callback;

public interface ResultCallback<T> {

    void callback(T result);
}
