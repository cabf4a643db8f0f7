/*
 * Passport Callback that can also deliver a typed result through onResult.
 */
package com.quavinex.blackhorse.baseservice.passport;

public interface ResultCallback<T> extends Callback {

    void onResult(T result);
}
