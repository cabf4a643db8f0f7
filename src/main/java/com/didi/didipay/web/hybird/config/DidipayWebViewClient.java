/*
 * Handles navigation and load errors for the payment WebView, building on HybridWebViewClient.
 * Links that are not http(s), and PDF links, are sent to an external app through an ACTION_VIEW
 * intent unless overriding has been turned off. Page-finish, HTTP-error and resource-error events
 * notify the page through the WebView's notifyJs. Page-start, page-finish and error events are
 * also forwarded to an optional chained client.
 */
package com.didi.didipay.web.hybird.config;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.didi.didipay.web.hybird.DidipayWebView;
import com.didi.onehybrid.container.HybridContainer;
import com.didi.onehybrid.container.HybridWebViewClient;
import com.didi.sdk.logging.LoggerFactory;

public class DidipayWebViewClient extends HybridWebViewClient {

    private Context context;
    private DidipayWebView webView;

    public DidipayWebViewClient(DidipayWebView webView, HybridContainer container) {
        super(container);
        this.context = webView.getContext();
        this.webView = webView;
    }

    /**
     * When true, every URL goes to the parent's handling and none is opened externally.
     */
    private boolean disableOverride = false;

    /** Also told of page starts, finishes and errors, after this client, e.g. for page tracking. */
    private WebViewClient chainedClient;

    public void setChainedClient(WebViewClient chainedClient) {
        this.chainedClient = chainedClient;
    }

    public void setDisableOverride(boolean disableOverride) {
        this.disableOverride = disableOverride;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Network image loading is turned back on at the start of every page load.
        webView.getSettings().setBlockNetworkImage(false);
        if (chainedClient != null) {
            chainedClient.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // A URL ending in "notFound" is reported to the page before the parent handler runs.
        if (isNotFoundUrl(url)) {
            this.webView.notifyJs(url, "webview page not found");

        }
        super.onPageFinished(webView, url);
        if (chainedClient != null) {
            chainedClient.onPageFinished(webView, url);
        }

    }

    private boolean isNotFoundUrl(String url) {
        // Throws NullPointerException if the URL is null.
        return url.endsWith("notFound");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // When this returns true, the WebView does not load the URL itself.
        if (!disableOverride && shouldOpenExternally(url)) {
            openInBrowser(url);
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }

    }

    private boolean shouldOpenExternally(String url) {
        boolean isUrlFromLink = !TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://");
        boolean isPdf = !TextUtils.isEmpty(url) && url.endsWith(".pdf");
        return isUrlFromLink || isPdf;
    }

    /**
     * 调用浏览器打开
     */
    private void openInBrowser(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Uri uri;
            if (url.startsWith("openbrowse://")) {
                String realUrl = Uri.parse(url).getQuery().replace("uri=", "");
                uri = Uri.parse(realUrl);
            } else {
                uri = Uri.parse(url);
            }
            // If the URL has no query (getQuery returns null) or no app can handle the intent, the
            // resulting exception is caught here and logged with the URL.
            Intent openBrowser = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(openBrowser);
        } catch (Exception e) {
            e.printStackTrace();
            LoggerFactory.getLogger("DidipayWebViewClient").error("DidipayWebViewClient openByBrowser error, url=" + url);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                    WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (chainedClient != null) {
            chainedClient.onReceivedHttpError(view, request, errorResponse);
        }
        // The chained client hears about the error first; after that the page gets the status code
        // and reason phrase, for example "page load http error:404, Not Found".
        int statusCode = errorResponse.getStatusCode();
        String url = request.getUrl().toString();
        String msg = "page load http error:" + statusCode + ", " + errorResponse.getReasonPhrase();
        this.webView.notifyJs(url, msg);

    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

        super.onReceivedError(view, request, error);
        if (chainedClient != null) {
            chainedClient.onReceivedError(view, request, error);
        }
        int rspCode = error.getErrorCode();
        String url = request.getUrl().toString();
        // Resource errors use the same message prefix as HTTP errors, with the WebView error code
        // and its description.
        String msg = "page load http error:" + rspCode + ", " + error.getDescription().toString();
        this.webView.notifyJs(url, msg);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }
}
