/*
 * Hosts a payment page in a FusionWebView with JavaScript and DOM storage on and a user agent
 * extended through buildUserAgent. onCreate relies on the base class having read mWebModel first,
 * and it loads the page only when the model has a url. The web view lives from onCreate to
 * onDestroy, and the bridge module getters reach it only in between.
 */
package com.didi.payment.base.view.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.didi.onehybrid.container.FusionWebChromeClient;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.jsbridge.BridgeModuleController;
import com.didi.payment.base.view.webview.fusion.model.FusionBridgeModule;

/**
 * Shows the WebModel's page in a FusionWebView, with FusionBridgeModule exported to it; the
 * page's title replaces the given one once loaded, and back goes back in the page's history
 * first.
 */
public class PayFusionWebActivity extends PayBaseWebActivity {

    static {
        // Runs once, when the class loads, before any instance creates its web view.
        BridgeModuleController.export(FusionBridgeModule.MODULE_NAME, FusionBridgeModule.class);
    }

    private FusionWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class fills mWebModel here and never leaves it null, which the url check below
        // relies on.
        super.onCreate(savedInstanceState);
        mWebView = new FusionWebView(this);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString(buildUserAgent(settings.getUserAgentString()));
        mWebView.setWebChromeClient(new FusionWebChromeClient(mWebView) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles are skipped, so the WebModel's title stays until the page sends a
                // real one.
                if (!TextUtils.isEmpty(title)) {
                    setTitle(title);
                }
            }
        });
        setContentView(mWebView);
        if (!TextUtils.isEmpty(mWebModel.url)) {
            mWebView.loadUrl(mWebModel.url);
        }
    }

    /** The bridge module of this screen's web view, made on first use. */
    public FusionBridgeModule getFusionBridgeModule() {
        // Null before onCreate and after onDestroy.
        if (mWebView == null) {
            return null;
        }
        return (FusionBridgeModule) mWebView.getExportModuleInstance(FusionBridgeModule.class);
    }

    public FusionBridgeModule getBridgeModule() {
        return getFusionBridgeModule();
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the field makes getFusionBridgeModule return null after the screen is
        // destroyed.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
