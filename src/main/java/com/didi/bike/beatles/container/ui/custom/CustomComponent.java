/*
 * Base class for native views that are embedded in a BeatlesWebView page and linked to it by an
 * id. innerMounted stores the id and the web view, then asks the subclass to build its view from
 * the given properties. emitEvent later sends events for that id back to the page's JavaScript.
 */
package com.didi.bike.beatles.container.ui.custom;

import android.content.Context;
import android.view.View;

import com.didi.bike.beatles.container.ui.webview.BeatlesWebView;
import com.didi.bike.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class CustomComponent {
    private View mView;
    private String mId;
    private BeatlesWebView mWebView;

    /**
     * The id and web view are stored before onMounted runs, so a subclass can emit events from
     * inside onMounted.
     */
    public View innerMounted(String id, BeatlesWebView webView, Map<String, Object> properties) {
        this.mId = id;
        this.mWebView = webView;
        this.mView = onMounted(webView.getContext(), properties);
        return mView;
    }

    public abstract View onMounted(Context context, Map<String, Object> properties);

    public abstract void onUpdated(Map<String, Object> properties);

    public abstract void onDestroyed();

    public View getView() {
        return mView;
    }

    // call js listener;
    public void emitEvent(String eventName, Map<String, Object> parameter) {
        // parameter must not be null. It is copied, then eventName and id are set, overwriting any
        // keys of the same name, and the map is sent as JSON under query. Nothing is sent until
        // innerMounted has set the web view.
        Map<String, Object> query = new HashMap<>(parameter);
        query.put("eventName", eventName);
        query.put("id", mId);
        if (mWebView != null) {
            mWebView.loadUrl("javascript: window.Fusion.invokeJSMethod(\"BTBridgeModule\", \"publishEvent\", " +
                    "{ \"query\" : " + JsonUtil.jsonFromObject(query) + "} );");
        }
    }
}
