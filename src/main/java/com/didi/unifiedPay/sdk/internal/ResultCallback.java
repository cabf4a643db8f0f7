package com.didi.unifiedPay.sdk.internal;

import com.didi.unifiedPay.sdk.net.Error;

public interface ResultCallback<T> {

    void onSuccess(T result);

    void onFailure(Error error);

    /**
     * A failure found before any request was sent; it reaches the caller as onFailure.
     */
    default void onFailure2(Error error) {
        onFailure(error);
    }

}
