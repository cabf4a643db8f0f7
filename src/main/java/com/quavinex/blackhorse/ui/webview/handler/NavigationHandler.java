/*
 * Answers a page's "route" call by running the router command for the url in params. Whatever map
 * the opened page hands back through collectParams becomes the JSON answer.
 */
package com.quavinex.blackhorse.ui.webview.handler;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.ammox.tech.router.RouteCallback;
import com.didi.bike.ammox.tech.router.Router;
import com.quavinex.blackhorse.baseservice.webview.BHWebViewInterface;
import com.quavinex.blackhorse.baseservice.webview.WebViewHandler;

import org.json.JSONObject;

import java.util.Map;

/**
 * "route": opens the page that params.url names through the router; the page's result comes back
 * as the data.
 */
public class NavigationHandler implements WebViewHandler {

    @Override
    public boolean supports(String method) {
        return "route".equals(method);
    }

    @Override
    public void handle(Context context, JSONObject params, BHWebViewInterface.Callback callback) {
        String url = params.optString("url", "");
        // Fails at once with no url, or when the context is not an Activity, since the router
        // command is run on this context.
        if (TextUtils.isEmpty(url) || !(context instanceof Activity)) {
            callback.onFail();
            return;
        }
        Router.createCommand(url).call(context, new RouteCallback() {
            @Override
            public void collectParams(Map<String, Object> map) {
                // Success is sent only when the router reports results; each entry of the map
                // becomes a JSON field.
                callback.onSuccess(new JSONObject(map));
            }
        });
    }
}
