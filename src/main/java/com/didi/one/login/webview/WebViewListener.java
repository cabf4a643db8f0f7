package com.didi.one.login.webview;

/**
 * webView 监听
 */
public interface WebViewListener {
    /**
     * 返回 webViewModel
     */
    void onModelReady(WebViewModelProxy webViewModel);
}
