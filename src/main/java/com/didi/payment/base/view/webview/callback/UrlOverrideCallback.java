package com.didi.payment.base.view.webview.callback;

/**
 * The URL callback that a page hands to the web view service for payment links.
 */
public interface UrlOverrideCallback extends PayCallback {
}
