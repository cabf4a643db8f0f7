package com.didi.payment.base.view.webview.interceptor;

import android.webkit.WebView;

/**
 * One step of a UrlInterceptorChain. True means this step handled the URL and the web view must
 * not load it.
 */
public interface UrlInterceptor {
    boolean intercept(WebView view, String url);
}
