/*
 * Supplier-style interface that returns a value of type T on each call.
 */
package com.didi.bike.ammox;

public interface Provider<T> {
    T get();
}
