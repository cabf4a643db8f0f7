/*
 * Process-wide static slot for a single WebViewListener; setting a listener replaces the previous
 * one, and getListener returns null until one is set.
 */
package com.didi.one.login.webview;

/**
 * 持有 WebView 的Listener
 */
public class WebViewListenerHolder {

    private static WebViewListener listener;

    public static WebViewListener getListener() {
        return listener;
    }

    public static void setListener(WebViewListener listener) {
        WebViewListenerHolder.listener = listener;
    }
}
