/*
 * Reports the result of a platform token request back: the token, or an error number and message.
 */
package com.didi.openble.api.interfaces;

public interface PlatformTokenRequestResultDelegate {
    void onRequestSuccess(String platformToken);

    void onRequestFail(int errNo, String errMsg);
}
