package com.didi.onehybrid;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.didi.onehybrid.container.FusionWebChromeClient;
import com.didi.onehybrid.container.FusionWebView;

/**
 * Screen that shows the page of the "url" extra in a {@link FusionWebView}, with the page's title
 * as its own; back goes back in the page's history first.
 */
public class FusionWebActivity extends Activity {

    public static final String EXTRA_URL = "url";
    private FusionWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new FusionWebView(this);
        webView.setWebChromeClient(new FusionWebChromeClient(webView) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setTitle(title);
            }
        });
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }
    }

    /** A page event for this screen, with its values; a screen that waits for one overrides this. */
    public void handleEvent(String action, Object... params) {
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
