/*
 * Gives Hummer scripts a static loadScript method that renders a string of HTML, with JavaScript
 * enabled, in a new WebView that is not attached to any layout.
 */
package com.didi.pay.web;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.HummerSDK;
import com.didi.pay.channel.UPPayMethods;

@Component
public class UPLoadScript {
    public static Context getContext() {
        // Prefers the last context given to UPPayMethods and falls back to HummerSDK.appContext when it is
        // null.
        Context c = UPPayMethods.getLastContext();
        if (c != null) {
            return c;
        }
        return HummerSDK.appContext;
    }

    @JsMethod
    public static void loadScript(String htmlCode) {
        Context context = getContext();
        // Nothing is loaded when no context is available or when the HTML is null or empty.
        if (context == null || TextUtils.isEmpty(htmlCode)) {
            return;
        }
        // The application context is used, so the WebView does not reference the activity-level
        // context that getContext may return.
        WebView webView = new WebView(context.getApplicationContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.loadDataWithBaseURL(null, htmlCode, "text/html", "utf-8", null);
    }
}
