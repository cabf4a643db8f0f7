package com.quavinex.blackhorse.ui.web;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The settings an H5 page of the hybrid container runs with: scripts (the JS bridges) and DOM
 * storage on, pages laid out to the screen width.
 */
public class WebViewSettings {

    private WebViewSettings() {
    }

    public static void setup(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
