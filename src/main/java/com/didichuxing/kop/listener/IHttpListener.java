package com.didichuxing.kop.listener;

import com.didichuxing.kop.ErrorBean;

/**
 * Answer of one KOP request: the parsed data on code 200, else the error with the code, the
 * message and whatever data the gateway still sent.
 */
public interface IHttpListener<T> {
    void onHttpSuccess(T data);

    void onHttpFailure(ErrorBean<T> error);
}
