/*
 * Completion listener without payload, reporting only success or failure.
 */
package com.quavinex.blackhorse.biz.card;

public interface Callback {
    void onSuccess();
    void onFail();
}
