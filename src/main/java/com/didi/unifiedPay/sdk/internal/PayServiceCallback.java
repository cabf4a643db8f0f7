package com.didi.unifiedPay.sdk.internal;

import com.didi.unifiedPay.sdk.net.Error;

/**
 * The answer of a cashier request: the parsed result, or the error.
 */
public interface PayServiceCallback<T> {
    void onSuccess(T result);

    void onFail(Error error);
}
