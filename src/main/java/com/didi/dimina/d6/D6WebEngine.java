package com.didi.dimina.d6;

import android.annotation.SuppressLint;
import android.content.Context;

import com.didi.dimina.container.Dimina;
import com.didi.dimina.container.webengine.WebViewEngine;
import com.didi.dimina.webview.dmwebview.DMWebView;
import com.weltetor.webkit.WebSettings;
import com.weltetor.webkit.WebView;

/**
 * The web engine of mini-program pages on the downloadable browser core's web view
 * ({@link WebView}), as hosts' engine factories create it when that core is switched on; the
 * system-WebView twin is {@code DMWebEngine}. The web view runs on the core once it is loaded,
 * else on the system WebView that it holds, and so does the page history here.
 */
public class D6WebEngine extends WebView implements WebViewEngine {

    private static final String BLANK = "about:blank";

    private boolean destroyed;

    @SuppressLint("SetJavaScriptEnabled")
    public D6WebEngine(Context context) {
        super(context);
        setHapticFeedbackEnabled(false);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // A debug container reads no cache; a release one loads as usual.
        settings.setCacheMode(Dimina.getConfig().isDebug() ? WebSettings.LOAD_NO_CACHE : WebSettings.LOAD_DEFAULT);
    }

    @Override
    public String getUserAgentString() {
        return getSettings().getUserAgentString();
    }

    @Override
    public void setUserAgentString(String userAgent) {
        getSettings().setUserAgentString(userAgent);
    }

    /**
     * Goes back to the nearest earlier page that is not blank; false when there is none.
     */
    @Override
    public boolean tryH5GoBack() {
        return DMWebView.goBackToPage(getSystemWebView());
    }

    @Override
    public void dmResume() {
        onResume();
    }

    @Override
    public void dmPause() {
        onPause();
    }

    @Override
    public void dmDestroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        clearHistory();
        loadUrl(BLANK);
        stopLoading();
        getSettings().setJavaScriptEnabled(false);
        destroy();
    }
}
