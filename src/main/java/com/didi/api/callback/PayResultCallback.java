package com.didi.api.callback;

import java.util.HashMap;

/**
 * The end of a general cashier, as the web pages hear it: the result code (1 paid, 2 cancelled,
 * 3 failed), its message and the cashier's extra data.
 */
public interface PayResultCallback {
    void onResult(int resultCode, String errMsg, HashMap<String, Object> paramsKV);
}
