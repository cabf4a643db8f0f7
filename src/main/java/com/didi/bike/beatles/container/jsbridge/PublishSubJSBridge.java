/*
 * Delivers a named event from one page to a neighbour in the host's page stack by running a
 * JavaScript subscribe call in that neighbour's web view. isNewPage true targets the page after
 * this one, otherwise the page before, and when there is no such neighbour the event is dropped.
 * The payload is a JSON object with eventName and data, where data is the args value as a string.
 * The callback is never invoked.
 */
package com.didi.bike.beatles.container.jsbridge;

import com.didi.bike.beatles.container.launch.BeatlesLauncher;
import com.didi.bike.beatles.container.page.BeatlesPage;
import com.didi.bike.beatles.container.util.BeatlesLog;
import com.didi.bike.beatles.container.util.JsonUtils;
import com.didi.onehybrid.jsbridge.JsCallback;

import java.util.List;

import org.json.JSONObject;

class PublishSubJSBridge {

    /**
     * The page that owns this bridge; its position in the host stack picks the target.
     */
    private BeatlesPage page;
    private BeatlesLauncher mina;

    PublishSubJSBridge(BeatlesLauncher mina, BeatlesPage page) {
        this.page = page;
        this.mina = mina;
        BeatlesLog.logInfo("PublishSubJSBridge init");
    }

    void publish(JSONObject jsonObject, final JsCallback callback) {
        BeatlesLog.logInfo("PublishSubJSBridge publish: " + jsonObject);
        if (jsonObject.has("eventName")) {
            String eventName = jsonObject.optString("eventName");
            boolean isNewPage = jsonObject.optBoolean("isNewPage", false);
            // optString turns an args object into its JSON text, so the receiver gets a string,
            // not an object; a missing args gives an empty string.
            String args = jsonObject.optString("args");

            JSONObject data = null;

            if (isNewPage) {
                BeatlesPage nextPage = findNextPage();
                if (nextPage != null) {
                    data = new JSONObject();
                    JsonUtils.putJsonValue(data, "eventName", eventName);
                    JsonUtils.putJsonValue(data, "data", args);
                    // data.toString() is spliced into the script as an object literal, so
                    // eventName "refresh" with args "{}" runs invokeJSMethod("BTBridgeModule",
                    // "subscribe", {"eventName":"refresh","data":"{}"}).
                    nextPage.getWebViewContainer().getWebView().loadUrl("javascript: window.Fusion.invokeJSMethod(\"BTBridgeModule\", \"subscribe\", " + data.toString() + ");");
                }
            } else {
                BeatlesPage prevPage = findPrevPage();
                if (prevPage != null) {
                    data = new JSONObject();
                    JsonUtils.putJsonValue(data, "eventName", eventName);
                    JsonUtils.putJsonValue(data, "data", args);
                    prevPage.getWebViewContainer().getWebView().loadUrl("javascript: window.Fusion.invokeJSMethod(\"BTBridgeModule\", \"subscribe\", " + data.toString() + ");");
                }
            }
        }
    }

    /**
     * Page after this one, or null when this page is last or not in the stack.
     */
    private BeatlesPage findNextPage() {
        List<BeatlesPage> pages = mina.getHost().getPages(mina.getLaunchId());
        int index = pages.indexOf(page);
        if (index == -1) {
            return null;
        }
        index++;
        if (pages.size() > index) {
            return pages.get(index);
        }
        return null;
    }

    /**
     * Page before this one, or null when this page is first or not in the stack.
     */
    private BeatlesPage findPrevPage() {
        List<BeatlesPage> pages = mina.getHost().getPages(mina.getLaunchId());
        int index = pages.indexOf(page);
        if (index == -1) {
            return null;
        }
        index--;
        if (index >= 0) {
            return pages.get(index);
        }
        return null;
    }
}
