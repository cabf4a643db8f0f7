package com.didi.didipay.pay.net.listener;

import com.didi.didipay.pay.net.response.DidipayBaseResponse;

/**
 * Receives a cashier response: onSuccess for a success code, onFail for an error code that the
 * server answered, onError when the request itself failed.
 */
public interface DidipayResponseListener<T extends DidipayBaseResponse> {
    void onSuccess(T response);

    void onError(T response);

    void onFail(T response);
}
