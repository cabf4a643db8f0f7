package com.didi.onehybrid.jsbridge;

/**
 * Two-way bridge between page script and the exported native modules of one web view.
 */
public interface IBridgeInvoker {

    Object invokeNativeMethod(String url, String from);

    void callBackToJS(String callbackId, String jsonParams);

    void executeCallJS(String jsCommond);

    void invokeJSMethod(String moduleName, String functionName, Object... args);

    void handleResponseFromJS(String resp);
}
