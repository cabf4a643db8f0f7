/*
 * Events a password pad reports: digit entry, deletion, completion, and coded errors.
 */
package com.didi.didipay.pay.view.keyboard;

public interface KeyboardCallback {

    void onDigitInput();

    void delete();

    void onFinish();

    void onError(int code, String msg);
}
