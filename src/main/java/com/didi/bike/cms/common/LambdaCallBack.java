/*
 * Generic single-method callback that receives one value of type T.
 */
package com.didi.bike.cms.common;

public interface LambdaCallBack<T> {

    void onCallback(T t);
}
