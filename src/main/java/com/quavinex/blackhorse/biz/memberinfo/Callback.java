/*
 * Callback with no arguments that reports the outcome of an asynchronous request.
 */
package com.quavinex.blackhorse.biz.memberinfo;

public interface Callback {
    void onSuccess();
    void onFail();
}
