/*
 * Async callback reporting either a business result or an error code and message.
 */
package com.didi.bike.ammox;

public interface ResultCallback<T> {
    // 业务结果
    void onSuccess(T result);

    // 业务错误
    void onError(int errno, String errmsg);
}
