/*
 * Tells the JavaScript page about native lifecycle events by evaluating a javascript: URL that
 * calls window.Fusion.invokeJSMethod on BTBridgeModule with onPageLoad, onPageShow, onPageHide or
 * onPageUnload. Each method does nothing for a null web view. The calls only take effect once
 * window.Fusion exists in the page.
 */
package com.didi.bike.beatles.container.util;

import android.text.TextUtils;

import com.didi.bike.beatles.container.ui.webview.BeatlesWebView;
import com.didi.bike.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class NativeLifecycleUtil {

    /**
     * The load event carries the url's query parameters, as parsed by UrlUtils, under "query". An
     * empty url, or one whose parsing throws, still sends an empty query object.
     */
    public static void sendOnLoad(BeatlesWebView webView, String url) {
        // parse query from url
        Map<String, Object> option = new HashMap<>();
        if (!TextUtils.isEmpty(url)) {
            // 合并query
            try {
                Map<String, String> paramMap = UrlUtils.parseQueryParams(url);
                option.putAll(paramMap);
            } catch (Exception ignore) {
            }
        }

        // call js page control onLoad
        if (webView != null) {
            // The option map's JSON is spliced directly into the script as an object literal.
            webView.loadUrl("javascript: window.Fusion.invokeJSMethod(\"BTBridgeModule\", \"onPageLoad\", { \"query\" : "
                    + JsonUtil.jsonFromObject(option)
                    + "} );");
        }
    }

    public static void sendOnShow(BeatlesWebView webView) {
        // call js page control onShow
        if (webView != null) {
            webView.loadUrl("javascript: window.Fusion.invokeJSMethod(\"BTBridgeModule\", \"onPageShow\", {});");
        }
    }

    public static void sendOnHide(BeatlesWebView webView) {
        // call js page control onHide
        if (webView != null) {
            webView.loadUrl("javascript: window.Fusion.invokeJSMethod(\"BTBridgeModule\", \"onPageHide\", {});");
        }
    }

    public static void sendOnUnload(BeatlesWebView webView) {
        // call js page control onUnload
        if (webView != null) {
            webView.loadUrl("javascript: window.Fusion.invokeJSMethod(\"BTBridgeModule\", \"onPageUnload\", {});");
        }
    }

}
