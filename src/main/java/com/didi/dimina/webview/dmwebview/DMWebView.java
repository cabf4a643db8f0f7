package com.didi.dimina.webview.dmwebview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;

import com.didi.dimina.container.webengine.WebViewEngine;

/**
 * The web engine of mini-program pages on the system's WebView: it loads the pages with script
 * enabled, carries the user agent, goes back through the page's own history and follows the page's
 * life.
 */
public class DMWebView extends WebView implements WebViewEngine {

    private static final String BLANK = "about:blank";

    private boolean destroyed;

    @SuppressLint("SetJavaScriptEnabled")
    public DMWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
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
        return goBackToPage(this);
    }

    /**
     * Goes back in view to the nearest earlier page that is not blank; false when there is none.
     */
    public static boolean goBackToPage(WebView view) {
        WebBackForwardList history = view.copyBackForwardList();
        for (int diff = -1; view.canGoBackOrForward(diff); diff--) {
            WebHistoryItem item = history.getItemAtIndex(history.getCurrentIndex() + diff);
            String url = item == null ? null : item.getUrl();
            if (url != null && !TextUtils.equals(url, BLANK)) {
                view.goBackOrForward(diff);
                return true;
            }
        }
        return false;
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
        stopLoading();
        clearHistory();
        loadUrl(BLANK);
        getSettings().setJavaScriptEnabled(false);
        removeAllViews();
        destroy();
    }
}
