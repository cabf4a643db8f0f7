/*
 * Generic callback that gets a typed value on success, or an error number and message.
 */
package com.quavinex.blackhorse.baseservice.payment;

public interface PayCallback<T> {

    void onSuccess(T t);

    void onError(int errNo, String errMsg);
}
