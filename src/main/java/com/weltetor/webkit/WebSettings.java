/*
 * Abstract subset of one view's settings. WebView.getSettings answers with an anonymous instance
 * that forwards each call to the system WebView's settings.
 */
package com.weltetor.webkit;

/**
 * The settings of one web view.
 */
public abstract class WebSettings {

    /**
     * These match the system cache mode numbers, since setCacheMode passes the value on unchanged.
     */
    public static final int LOAD_DEFAULT = -1;
    public static final int LOAD_CACHE_ELSE_NETWORK = 1;
    public static final int LOAD_NO_CACHE = 2;
    public static final int LOAD_CACHE_ONLY = 3;

    public abstract void setJavaScriptEnabled(boolean flag);

    public abstract void setCacheMode(int mode);

    public abstract String getUserAgentString();

    public abstract void setUserAgentString(String ua);
}
