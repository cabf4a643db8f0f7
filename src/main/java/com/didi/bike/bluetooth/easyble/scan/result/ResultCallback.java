package com.didi.bike.bluetooth.easyble.scan.result;

import com.didi.bike.bluetooth.easyble.result.BleError;

/**
 * Exactly one of onTimeout or onError ends a filter's lifetime; onResult may repeat unless the
 * filter is single-shot.
 */
public interface ResultCallback<T> {
    /** A found result; a callback may take it as onSuccess instead. */
    default void onResult(T result) {
        onSuccess(result);
    }

    default void onSuccess(T result) {
    }

    void onTimeout();

    /** The scan ended with an error; a callback may take it as onFailure instead. */
    default void onError(BleError error) {
        onFailure(error);
    }

    default void onFailure(BleError error) {
    }
}
