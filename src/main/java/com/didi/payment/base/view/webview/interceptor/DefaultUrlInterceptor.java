package com.didi.payment.base.view.webview.interceptor;

import android.webkit.WebView;

import com.didi.payment.base.view.webview.overrider.CommonUrlOverrider;

/**
 * The interceptor every pay web container starts with: links that are no web page (tel:, sms:,
 * mailto:, app schemes) go to the app that handles them, as CommonUrlOverrider does.
 */
public class DefaultUrlInterceptor implements UrlInterceptor {

    private final CommonUrlOverrider overrider = new CommonUrlOverrider();

    @Override
    public boolean intercept(WebView view, String url) {
        return overrider.shouldOverrideUrlLoading(view, url);
    }
}
