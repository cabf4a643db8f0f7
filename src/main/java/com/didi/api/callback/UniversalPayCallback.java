package com.didi.api.callback;

import java.util.HashMap;

/**
 * The end of a general cashier: the result type (1 paid, 2 cancelled, 3 failed), its message and
 * the cashier's extra data.
 */
public interface UniversalPayCallback {
    void onPayResult(int payResultType, String msg, HashMap<String, Object> result);
}
