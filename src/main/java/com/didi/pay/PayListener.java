/*
 * Result callback with codes for cancel, success and failure.
 */
package com.didi.pay;

public interface PayListener {

    int RESULT_CODE_CANCEL = 0;
    int RESULT_CODE_SUCCESS = 1;
    int RESULT_CODE_FAILED = 2;

    void onResult(int type, String message, Object data);

}
