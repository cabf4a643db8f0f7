package com.didi.dimina.webview.engine;

import android.content.Context;

import com.didi.dimina.webview.dmwebview.DMWebView;

/**
 * The system WebView engine under the name hosts' engine factories create it by: it is
 * {@link DMWebView}.
 */
public class DMWebEngine extends DMWebView {

    public DMWebEngine(Context context) {
        super(context);
    }
}
