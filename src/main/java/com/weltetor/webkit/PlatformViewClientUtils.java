/*
 * Holds one static PlatformViewProvider; only the first non-null setProvider call takes effect.
 * bindClient passes the WebView and client to it, and does nothing until one is set.
 */
package com.weltetor.webkit;

public class PlatformViewClientUtils {
    private static PlatformViewProvider sProvider;

    public static void setProvider(PlatformViewProvider provider) {
        if (sProvider == null) {
            sProvider = provider;
        }
    }

    public static void bindClient(WebView webView, PlatformViewClient client) {
        PlatformViewProvider provider = sProvider;
        if (provider != null) {
            provider.setupClient(webView, client);
        }
    }
}
