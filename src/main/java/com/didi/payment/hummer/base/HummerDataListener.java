/*
 * Callback contract for receiving JSON payloads delivered through a HummerManager notify hook.
 */
package com.didi.payment.hummer.base;

import org.json.JSONObject;

public interface HummerDataListener {
    void onNotifyData(JSONObject data);
}
