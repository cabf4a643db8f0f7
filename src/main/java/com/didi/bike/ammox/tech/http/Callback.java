/*
 * Receives the result of an HTTP request, as response text or a failure message.
 */
package com.didi.bike.ammox.tech.http;

public interface Callback {
    int FAIL_CODE_NETWORK = -1;
    int FAIL_CODE_BIZ = -2;
    int FAIL_CODE_BIZ_EXCEPTION = -3;
    void onSuccess(String response);

    void onFail(String msg);

    /**
     * The default body is empty, so implementers that don't override it ignore the error code.
     */
    default void onFail2(int errCode, String msg) {
    }
}
