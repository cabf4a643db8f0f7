/*
 * Receives data the page script sends through its notifyCaller function.
 */
package com.didi.payment.hummer.bridge;

import org.json.JSONObject;

public interface NotifyCallback {

    void onNotify(JSONObject data);
}
