package com.didi.payment.base.view.webview.callback;

import android.webkit.WebView;

/**
 * Lets the host of a web view decide a URL before the page loads it. True means the callback
 * handled the URL and the web view must not load it.
 */
public interface PayCallback {
    boolean shouldOverrideUrlLoading(WebView webView, String url);
}
