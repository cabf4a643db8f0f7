/*
 * Declares two bridge handlers that take JSON data and answer through a callback.
 */
package com.didi.ride.jsbridge;

import com.didi.onehybrid.jsbridge.CallbackFunction;

import org.json.JSONObject;

public interface SRDBridgeInterface {

    void qrScan(JSONObject data, CallbackFunction callback);

    void selectPhoto(JSONObject data, CallbackFunction callback);

}
