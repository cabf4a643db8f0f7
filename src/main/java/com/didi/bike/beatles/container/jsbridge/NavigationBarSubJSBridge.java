/*
 * Applies title-bar changes that the page requests: the title text, the bar background colour and
 * the title colour, each written straight to the title bar of the webView's current page. Each
 * call is ignored when its key is absent, and none of them ever invokes the callback.
 */
package com.didi.bike.beatles.container.jsbridge;

import android.graphics.Color;

import com.didi.bike.beatles.container.ui.webview.BeatlesWebView;
import com.didi.bike.beatles.container.util.BeatlesLog;
import com.didi.onehybrid.jsbridge.JsCallback;

import org.json.JSONObject;

class NavigationBarSubJSBridge {

    /**
     * The page and its title bar are fetched through this view on every call.
     */
    private BeatlesWebView webView;

    NavigationBarSubJSBridge(BeatlesWebView webView) {
        this.webView = webView;
        BeatlesLog.logInfo("NavigationBarSubJSBridge init");
    }

    void setNavigationBarTitle(JSONObject jsonObject, JsCallback callback) {
        BeatlesLog.logInfo("NavigationBarSubJSBridge setNavigationBarTitle: " + jsonObject);
        // A title that is present but empty is still applied.
        if (jsonObject.has("title")) {
            String title = jsonObject.optString("title");
            webView.getBeatlesPage().getWebTitleBar().setTitleName(title);
        }
    }

    void setNavigationBarColor(JSONObject jsonObject, JsCallback callback) {
        BeatlesLog.logInfo("NavigationBarSubJSBridge setNavigationBarColor: " + jsonObject);
        if (jsonObject.has("bgColor")) {
            String color = jsonObject.optString("bgColor");
            int parsedColor;
            // Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB or a colour name; an empty
            // string fails with StringIndexOutOfBoundsException rather than
            // IllegalArgumentException, so both are caught, logged, and the bar is left unchanged.
            try {
                parsedColor = Color.parseColor(color);
            } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
                BeatlesLog.logInfo("NavigationBarSubJSBridge setNavigationBarColor unsupported color: " + color);
                return;
            }
            webView.getBeatlesPage().getWebTitleBar().setContainerBackgroundColor(parsedColor);
        }
    }

    void setNavigationTitleColor(JSONObject jsonObject, JsCallback callback) {
        BeatlesLog.logInfo("NavigationBarSubJSBridge setNavigationTitleColor: " + jsonObject);
        if (jsonObject.has("titleColor")) {
            String color = jsonObject.optString("titleColor");
            int parsedColor;
            // Same parsing and failure rule as the background colour; here the value goes to the
            // title text.
            try {
                parsedColor = Color.parseColor(color);
            } catch (IllegalArgumentException | StringIndexOutOfBoundsException e) {
                BeatlesLog.logInfo("NavigationBarSubJSBridge setNavigationTitleColor unsupported color: " + color);
                return;
            }
            webView.getBeatlesPage().getWebTitleBar().setTitleTextColor(parsedColor);
        }
    }

}
