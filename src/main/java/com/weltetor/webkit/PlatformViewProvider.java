/*
 * Attaches a PlatformViewClient to a WebView, reached through PlatformViewClientUtils.bindClient.
 */
package com.weltetor.webkit;

public interface PlatformViewProvider {
    void setupClient(WebView webView, PlatformViewClient client);
}
