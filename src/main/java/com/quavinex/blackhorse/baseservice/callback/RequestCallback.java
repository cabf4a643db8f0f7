/*
 * Callback pair for the outcome of a request; neither case carries any result data.
 */
package com.quavinex.blackhorse.baseservice.callback;

public interface RequestCallback {

    void onSuccess();

    void onFailure();
}
