/*
 * Receives the result of a platform token request: the token, or an error number and message.
 */
package com.didi.openble.api.interfaces;

public interface PlatformTokenCallback {
    void onSuccess(String platformToken);

    void onFailure(int errNo, String errMsg);

}
