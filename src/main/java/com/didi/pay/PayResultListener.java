/*
 * Receives a raw result code, message and payload from a pay view.
 */
package com.didi.pay;

public interface PayResultListener {
    void onResult(int code, String msg, Object data);
}
