/*
 * Receives one value; onResult simply forwards it to onCallback.
 */
package com.didi.bike.ammox;

public interface SingleCallback<T> {

    void onCallback(T value);

    default void onResult(T value) {
        onCallback(value);
    }
}
