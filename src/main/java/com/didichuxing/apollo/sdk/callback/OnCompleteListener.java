/*
 * Callback with no arguments, fired once some operation has finished.
 */
package com.didichuxing.apollo.sdk.callback;

public interface OnCompleteListener {
    void onComplete();
}
