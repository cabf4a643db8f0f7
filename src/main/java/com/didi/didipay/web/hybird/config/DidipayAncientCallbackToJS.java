/*
 * Holds a web view and a numeric callback id so a bridge function can answer the page later.
 * onCallBack builds the script and posts it to the main looper, because WebView calls must run on
 * that thread while the answer may come from any thread.
 */
package com.didi.didipay.web.hybird.config;

import android.os.Handler;
import android.os.Looper;

import com.didi.didipay.web.hybird.DidipayWebView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A page callback named by number: the answer goes to the page's Fusion.callbackJS(id, [code,
 * result]) on the main thread.
 */
public class DidipayAncientCallbackToJS implements DidipayCallbackFunction {
    private final DidipayWebView webView;
    private final Integer callbackId;

    public DidipayAncientCallbackToJS(DidipayWebView webView, Integer callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    @Override
    public void onCallBack(int code, JSONObject result) {
        // Without a view or an id there is nowhere to send the answer, so it is dropped.
        if (webView == null || callbackId == null) {
            return;
        }
        JSONArray args = new JSONArray();
        args.put(code);
        // A null result goes as JSON null, so the page still gets two elements, such as [0,null].
        args.put(result == null ? JSONObject.NULL : result);
        final String script = "javascript:Fusion.callbackJS(" + JSONObject.quote(String.valueOf(callbackId)) + ", "
                + args + ")";
        new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(script, (android.webkit.ValueCallback<String>) null));
    }
}
