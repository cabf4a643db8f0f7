package com.didi.onehybrid.jsbridge;

import org.json.JSONObject;

/**
 * Takes bridge messages of the older page protocols, sent through the prompt, to the bridge:
 * "previous" messages carry a call id and get their reply by callback, "ancient" ones get the
 * method's return value as the prompt's answer.
 */
public class OldJavascriptBridgeAdapter {

    private final IBridgeInvoker bridgeInvoker;

    public OldJavascriptBridgeAdapter(IBridgeInvoker bridgeInvoker) {
        this.bridgeInvoker = bridgeInvoker;
    }

    public boolean matchPreviousBridgeProtocol(JSONObject message) {
        return message != null && message.has("id") && message.has("module") && message.has("method");
    }

    public void handleInvokeOfPreviousJS(JSONObject message) {
        bridgeInvoker.invokeNativeMethod(message.toString(), "previous");
    }

    public String handleInvokeFromAncientJS(String message) {
        Object response = bridgeInvoker.invokeNativeMethod(message, "ancient");
        return response == null ? "" : response.toString();
    }
}
