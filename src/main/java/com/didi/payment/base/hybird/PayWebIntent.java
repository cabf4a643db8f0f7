/*
 * Opens a web page described by a WebViewModel. It tries three routes in order: an injected
 * IWebIntent, then the WebViewProxyHolder proxy, then PayFusionWebActivity directly.
 */
package com.didi.payment.base.hybird;

import android.content.Context;
import android.content.Intent;

import com.didi.payment.base.proxy.WebViewProxyHolder;
import com.didi.payment.base.view.webview.PayFusionWebActivity;
import com.didi.payment.base.view.webview.WebModel;
import com.didi.payment.base.web.WebViewModel;

public class PayWebIntent {

    /**
     * Static and shared by all calls. It stays null until setWebIntent is called, and setting it
     * back to null restores the fallback routes.
     */
    private static IWebIntent mWebIntent;

    public static void startWebIntent(Context context, WebViewModel webViewInfo) {
        if (mWebIntent != null) {
            // Only the title and url are copied into the WebModel. No FLAG_ACTIVITY_NEW_TASK is
            // added, so the context must be one that can start activities on its own, such as an
            // Activity.
            Intent intent = mWebIntent.getIntent(new WebModel(webViewInfo.title, webViewInfo.url));
            context.startActivity(intent);
        } else if (WebViewProxyHolder.getProxy() != null) {
            // The proxy receives the whole WebViewModel and starts the page itself, so the context
            // is unused on this route.
            WebViewProxyHolder.getProxy().callWebActivity(webViewInfo);
        } else {
            Intent intent = new Intent(context, PayFusionWebActivity.class);
            intent.putExtra("WEB_MODEL", new WebModel(webViewInfo.title, webViewInfo.url));
            context.startActivity(intent);
        }
    }

    public static void setWebIntent(IWebIntent intent) {
        mWebIntent = intent;
    }
}
