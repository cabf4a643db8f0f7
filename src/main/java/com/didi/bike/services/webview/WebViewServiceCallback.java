/*
 * Single-method callback that receives a title string.
 */
package com.didi.bike.services.webview;

public interface WebViewServiceCallback {
    void onReceiveTitle(String title);
}
