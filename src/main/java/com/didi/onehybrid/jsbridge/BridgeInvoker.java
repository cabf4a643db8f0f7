/*
 * Implements IBridgeInvoker by passing every call unchanged to the WebJavascriptBridge given at
 * construction. A function item can then hold the narrower interface while the web view's bridge
 * does the work.
 */
package com.didi.onehybrid.jsbridge;

/**
 * Sends bridge traffic of a function item through the web view's bridge.
 */
public class BridgeInvoker implements IBridgeInvoker {

    private final WebJavascriptBridge bridge;

    public BridgeInvoker(WebJavascriptBridge bridge) {
        this.bridge = bridge;
    }

    /**
     * The ancient protocol sends the returned value back as the prompt's answer.
     */
    @Override
    public Object invokeNativeMethod(String url, String from) {
        return bridge.invokeNativeMethod(url, from);
    }

    @Override
    public void callBackToJS(String callbackId, String jsonParams) {
        bridge.callBackToJS(callbackId, jsonParams);
    }

    @Override
    public void executeCallJS(String jsCommond) {
        bridge.executeCallJS(jsCommond);
    }

    @Override
    public void invokeJSMethod(String moduleName, String functionName, Object... args) {
        bridge.invokeJSMethod(moduleName, functionName, args);
    }

    @Override
    public void handleResponseFromJS(String resp) {
        bridge.handleResponseFromJS(resp);
    }
}
