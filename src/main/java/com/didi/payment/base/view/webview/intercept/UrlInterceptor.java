package com.didi.payment.base.view.webview.intercept;

import android.text.TextUtils;
import android.webkit.WebView;

import com.didi.payment.base.view.webview.callback.PayCallback;

/**
 * Holds the one payment callback of a web view and asks it about each URL the page is about to
 * load. With no callback set, or an empty URL, nothing is intercepted.
 */
public class UrlInterceptor {

    private PayCallback listener;

    public void setListener(PayCallback listener) {
        this.listener = listener;
    }

    public boolean intercept(WebView view, String url) {
        if (listener == null || TextUtils.isEmpty(url)) {
            return false;
        }
        return listener.shouldOverrideUrlLoading(view, url);
    }
}
