package com.didi.payment.base.view.webview.interceptor;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks its interceptors in the order they were added; the first that handles the URL ends the
 * chain.
 */
public class UrlInterceptorChain {

    private final List<UrlInterceptor> interceptors = new ArrayList<>();

    public void addInterceptor(UrlInterceptor interceptor) {
        if (interceptor != null && !interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
    }

    public boolean intercept(WebView view, String url) {
        for (UrlInterceptor interceptor : interceptors) {
            if (interceptor.intercept(view, url)) {
                return true;
            }
        }
        return false;
    }
}
