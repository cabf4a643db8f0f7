/*
 * Base failure callback carrying an error code and message; the other callbacks extend it.
 */
package com.didi.openble.callback;

public interface ErrorCallback {

    void onError(final int errorCode, String msg);

}
