package com.didi.payment.base.view.webview.intercept;

import com.didi.payment.base.view.webview.callback.PayCallback;

/**
 * The listener that a UrlInterceptor asks about each URL.
 */
public interface UrlInterceptListener extends PayCallback {
}
