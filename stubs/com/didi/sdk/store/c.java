// Replacement for the maker's store library (no file of it is in this program): the short name
// under which some callers use the fetch callback; a(result) on success, a(code) on failure.
package com.didi.sdk.store;

public interface c<T> extends FetchCallback<T> {

    void a(T t);

    void a(int errorCode);

    @Override
    default void onSuccess(T t) {
        a(t);
    }

    @Override
    default void onFail(int errorCode) {
        a(errorCode);
    }
}
