package com.weltetor.webkit;

/**
 * The host's side that WebViewFactory hands to the downloaded browser core when it creates the
 * core's factory (the counterpart of the framework's WebViewDelegate). The core calls nothing on
 * it in this program.
 */
public final class WebViewDelegate {
}
