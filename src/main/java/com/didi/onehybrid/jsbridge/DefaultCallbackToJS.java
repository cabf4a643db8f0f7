/*
 * Sends a callback's arguments back to the page by id. onCallBack first records the trace id when
 * runtime info is present. It then turns the arguments into a JSON array and hands that text to
 * the bridge's callBackToJS.
 */
package com.didi.onehybrid.jsbridge;

import com.didi.onehybrid.devmode.FusionRuntimeInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Callback argument of the current page protocol: the reply goes to Fusion.callbackJS(id, [args]).
 */
public class DefaultCallbackToJS implements JsCallback {

    protected final IBridgeInvoker bridge;
    protected final String callbackId;
    protected final String traceId;
    protected final FusionRuntimeInfo fusionRuntimeInfo;

    public DefaultCallbackToJS(IBridgeInvoker bridge, String callbackId, String traceId, FusionRuntimeInfo fusionRuntimeInfo) {
        this.bridge = bridge;
        this.callbackId = callbackId;
        this.traceId = traceId;
        this.fusionRuntimeInfo = fusionRuntimeInfo;
    }

    @Override
    public void onCallBack(Object... args) {
        if (fusionRuntimeInfo != null) {
            fusionRuntimeInfo.recordBridgeCallback(traceId);
        }
        bridge.callBackToJS(callbackId, toJsonArray(args).toString());
    }

    /**
     * Package-visible and static so that PreviousCallbackToJS builds the same array. A null
     * varargs array gives [].
     */
    static JSONArray toJsonArray(Object... args) {
        JSONArray array = new JSONArray();
        if (args != null) {
            for (Object arg : args) {
                // JSONObject.wrap converts maps, collections and arrays into JSON types and gives
                // null for values it can't wrap. Those values and plain nulls become
                // JSONObject.NULL, so each argument keeps its position: (1, null) gives [1,null].
                Object value = JSONObject.wrap(arg);
                array.put(value == null ? JSONObject.NULL : value);
            }
        }
        return array;
    }
}
