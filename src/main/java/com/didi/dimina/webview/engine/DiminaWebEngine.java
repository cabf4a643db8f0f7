package com.didi.dimina.webview.engine;

import android.content.Context;

import com.didi.dimina.webview.dmwebview.DMWebView;

/**
 * The system WebView engine under the name the container's services create it by: it is
 * {@link DMWebView}.
 */
public class DiminaWebEngine extends DMWebView {

    public DiminaWebEngine(Context context) {
        super(context);
    }
}
