/*
 * Receives a typed response when a network request succeeds, fails or errors.
 */
package com.didi.didipay.pay.net.callback;

import com.didi.didipay.pay.net.response.DidipayBaseResponse;

/**
 * 网络请求回调接口。
 *
 * @param <T> 对应的响应类。
 */
public interface ResponseCallback<T extends DidipayBaseResponse> {

    void handleSuccess(T t);

    void handleFailure(T t);

    void handleError(T t);
}
