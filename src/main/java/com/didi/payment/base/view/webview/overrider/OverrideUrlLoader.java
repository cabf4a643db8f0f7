package com.didi.payment.base.view.webview.overrider;

import android.webkit.WebView;

/**
 * One URL handler of an OverrideUrlLoaderSet. True means it handled the URL and the web view must
 * not load it.
 */
public interface OverrideUrlLoader {
    boolean shouldOverrideUrlLoading(WebView view, String url);
}
