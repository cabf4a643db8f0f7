/*
 * Listener taking a result code, a message and the full result string.
 */
package com.didi.payment.paymethod.open.callback;

public interface Callback {
    void onResult(int code, String msg, String allResult);
}
