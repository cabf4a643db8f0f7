/*
 * Typed payment result callback; a failure carries an int code and message.
 */
package com.quavinex.blackhorse.baseservice.payment;

public interface ResultCallback<T> {

    void onSuccess(T t);

    void onFail(int code, String msg);
}
