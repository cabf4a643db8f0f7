// Replacement for the maker's store library (no file of it is in this program): the callback of
// an asynchronous fetch.
package com.didi.sdk.store;

public interface FetchCallback<T> {

    void onSuccess(T t);

    /** Does nothing unless overridden. */
    default void onFail(int errorCode) {
    }
}
