/*
 * Informs the page in a BeatlesWebView of lifecycle events by loading javascript: URLs that call
 * window.Fusion.invokeJSMethod on the "BTBridgeModule" module with onPageLoad, onPageShow,
 * onPageHide or onPageUnload. Each method does nothing when the web view is null.
 */
package com.didi.bike.beatles.container.util;

import android.text.TextUtils;

import com.didi.bike.beatles.container.ui.webview.BeatlesWebView;
import com.didi.bike.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class WebViewScripts {

    public static void notifyPageLoad(final BeatlesWebView webView, String queryParams) {
        Map<String, String> query = new HashMap<>();
        // parseQueryParams reads only the part after "?", so a bare "x=1" yields an empty query;
        // parse errors are ignored and also leave the query empty.
        if (!TextUtils.isEmpty(queryParams)) {
            try {
                Map<String, String> params = UrlUtils.parseQueryParams(queryParams);
                query.putAll(params);
            } catch (Exception e) {

            }
        }
        if (webView != null) {
            // The map is serialized with JsonUtils.toJson and inserted as the value of "query" in
            // the object passed to onPageLoad.
            final String queryStr = JsonUtils.toJson(query);
            webView.loadUrl("javascript: window.Fusion.invokeJSMethod(\"BTBridgeModule\", \"onPageLoad\", " +
                    "{ \"query\" : " + queryStr + "} );");
        }
    }

    public static void notifyPageShow(final BeatlesWebView webView) {
        if (webView != null) {
            webView.loadUrl("javascript: window.Fusion.invokeJSMethod(\"BTBridgeModule\", \"onPageShow\", " +
                    "{});");
        }
    }

    public static void notifyPageHide(final BeatlesWebView webView) {
        if (webView != null) {
            webView.loadUrl("javascript: window.Fusion.invokeJSMethod(\"BTBridgeModule\", \"onPageHide\", " +
                    "{});");
        }
    }

    public static void notifyPageUnload(final BeatlesWebView webView) {
        if (webView != null) {
            webView.loadUrl("javascript: window.Fusion.invokeJSMethod(\"BTBridgeModule\", \"onPageUnload\", " +
                    "{});");
        }
    }
}
