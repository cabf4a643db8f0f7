/*
 * Generic single-method callback interface that accepts one result value of type T.
 */
package com.didi.dimina.container.secondparty.bundle;

public interface PmCallback<T> {
    void onResult(T t);
}
