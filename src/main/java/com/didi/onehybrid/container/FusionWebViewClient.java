package com.didi.onehybrid.container;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.didi.onehybrid.FusionEnv;
import com.didi.onehybrid.api.core.IWebView;
import com.didi.onehybrid.api.core.IWebViewClient;
import com.didi.onehybrid.util.log.FusionLog;

/**
 * Client of a {@link FusionWebView}: takes the page's {@code fusion://invokeNative} and
 * {@code fusion://callbackNative} urls to the bridge when the page is trusted, and hands page
 * events on to an engine-independent client where one is set.
 */
public class FusionWebViewClient extends WebViewClient {

    private static final String TAG = "FusionWebViewClient";
    /**
     * The engine client receives this container's web view as the view argument.
     */
    private final HybridContainer container;
    /**
     * Null for the first two constructors; events then reach only WebViewClient's defaults.
     */
    private final IWebViewClient engineClient;

    public FusionWebViewClient(HybridableContainer container) {
        this(container, null);
    }

    /**
     * Used for pages that are only a HybridContainer; these never get an engine client.
     */
    public FusionWebViewClient(HybridContainer container) {
        this.container = container;
        this.engineClient = null;
    }

    public FusionWebViewClient(HybridableContainer container, IWebViewClient engineClient) {
        this.container = container;
        this.engineClient = engineClient;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (handleBridgeUrl(view, url)) {
            return true;
        }
        if (engineClient != null) {
            return engineClient.shouldOverrideUrlLoading(engineView(), url);
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        // Bridge urls raised as resource loads are consumed here too, and both the engine client
        // and super are skipped.
        if (handleBridgeUrl(view, url)) {
            return;
        }
        if (engineClient != null) {
            engineClient.onLoadResource(engineView(), url);
        }
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Records the requested url in the runtime record before anyone else sees the page start.
        if (view instanceof FusionWebView) {
            ((FusionWebView) view).getFusionRuntimeInfo().getRenderInfo().setReqUrl(url);
        }
        if (engineClient != null) {
            engineClient.onPageStarted(engineView(), url, favicon);
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (engineClient != null) {
            engineClient.onPageFinished(engineView(), url);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (engineClient != null) {
            engineClient.onReceivedError(engineView(), errorCode, description, failingUrl);
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    private IWebView engineView() {
        // A null container gives the engine client a null view.
        return container == null ? null : container.getWebView();
    }

    /**
     * True when the url is a bridge message; it is run only for a page that the app trusts, or in a
     * debuggable build.
     */
    static boolean handleBridgeUrl(WebView view, String url) {
        // Non-bridge urls, null urls and other WebView types fall through to normal handling.
        if (url == null || !url.startsWith("fusion://") || !(view instanceof FusionWebView)) {
            return false;
        }
        FusionWebView webView = (FusionWebView) view;
        if (!isTrustedPage(webView)) {
            webView.getFusionRuntimeInfo().recordRejectBridgeUrl(url);
            FusionLog.log(TAG, "bridge url of an untrusted page: " + url);
            // Still returns true, so an untrusted page's bridge url is recorded and logged but not
            // run or loaded.
            return true;
        }
        if (url.startsWith("fusion://invokeNative")) {
            webView.getJavascriptBridge().invokeNativeMethod(url, "fusion");
        } else if (url.startsWith("fusion://callbackNative")) {
            webView.getJavascriptBridge().handleResponseFromJS(url);
        }
        return true;
    }

    static boolean isTrustedPage(FusionWebView webView) {
        Context context = webView.getContext();
        // A debuggable app trusts every page.
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            return true;
        }
        // getUrl can be null early in a load, so the original url is used instead; when both are
        // null, the page is untrusted.
        String pageUrl = webView.getUrl() != null ? webView.getUrl() : webView.getOriginalUrl();
        return pageUrl != null && FusionEnv.getInstance().isTrustedUrl(context, pageUrl);
    }
}
