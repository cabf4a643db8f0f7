package com.weltetor.webkit;

/**
 * The browser core's URL checks, as android.webkit.URLUtil makes them.
 */
public final class URLUtil {

    private URLUtil() {
    }

    /**
     * Whether url is a "javascript:" address.
     */
    public static boolean isJavaScriptUrl(String url) {
        return android.webkit.URLUtil.isJavaScriptUrl(url);
    }

    /**
     * Whether url is an http or https address.
     */
    public static boolean isNetworkUrl(String url) {
        return android.webkit.URLUtil.isNetworkUrl(url);
    }
}
