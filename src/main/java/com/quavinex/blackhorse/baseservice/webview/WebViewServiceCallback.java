/*
 * One method, onMessage, delivers a response string to the implementer.
 */
package com.quavinex.blackhorse.baseservice.webview;

/**
 * 调用原生服务的回调接口
 */
public interface WebViewServiceCallback {

    void onMessage(String response);
}
