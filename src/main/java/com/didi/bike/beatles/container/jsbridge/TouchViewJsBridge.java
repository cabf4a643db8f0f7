/*
 * Keeps a map from a JavaScript-supplied id to a touch-intercept rectangle, driven by mounted,
 * updated and destroyed messages whose frames arrive in density-independent units. Each handler
 * checks its JSON and converts the frame to pixels. It then changes the shared map and passes that
 * whole map to the container's intercept layout and its draw view, so both receive the full
 * current set. An update only changes an entry that a mount has already created, so each id must
 * be mounted first.
 */
package com.didi.bike.beatles.container.jsbridge;

import android.content.Context;
import android.text.TextUtils;

import com.didi.dimina.container.bean.TouchInterceptFrame;
import com.didi.bike.beatles.container.ui.touch.TouchDrawView;
import com.didi.bike.beatles.container.ui.webview.BeatlesWebView;
import com.didi.bike.beatles.container.ui.webview.TouchInterceptFrameLayout;
import com.didi.bike.beatles.container.util.BeatlesLog;
import com.didi.onehybrid.jsbridge.JsCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class TouchViewJsBridge {

    private Context context;
    /**
     * Keyed by the id from JavaScript; this same map instance is handed to the layout and the draw
     * view on every change.
     */
    private Map<String, TouchInterceptFrame> frames;
    private BeatlesWebView webView;

    TouchViewJsBridge(Context context, BeatlesWebView webView) {
        this.context = context;
        this.webView = webView;
        this.frames = new HashMap<String, TouchInterceptFrame>();
        BeatlesLog.logInfo("TouchViewSubJSBridge init");
    }

    void handleMounted(JSONObject jsonObject, JsCallback callback) {
        BeatlesLog.logInfo("TouchViewSubJSBridge mounted: " + jsonObject);

        // Both keys are required; a message missing either is dropped without touching the map or
        // calling the callback.
        if (!jsonObject.has("id") || !jsonObject.has("frame")) {
            return;
        }

        String id = jsonObject.optString("id", "");
        JSONObject frameJson = jsonObject.optJSONObject("frame");
        // A default of -1 marks a missing or non-integer field so the check below rejects it; zero
        // is accepted.
        int x = frameJson.optInt("x", -1);
        int y = frameJson.optInt("y", -1);
        int height = frameJson.optInt("height", -1);
        int width = frameJson.optInt("width", -1);
        if (TextUtils.isEmpty(id) || x < 0 || y < 0 || height < 0 || width < 0) {
            return;
        }

        TouchInterceptFrame frame = new TouchInterceptFrame();
        // Converts dp to pixels with rounding, e.g. width 33 at density 2.75 gives 90.75 + 0.5 =
        // 91.25, cast to 91.
        float density = context.getResources().getDisplayMetrics().density;
        frame.height = (int)(height * density + 0.5f);
        frame.width = (int)(width * density + 0.5f);
        frame.x = (int)(x * density + 0.5f);
        frame.y = (int)(y * density + 0.5f);
        // Mounting an id that is already present replaces its frame.
        frames.put(id, frame);

        TouchInterceptFrameLayout frameLayout =
                webView.getContainer().getTouchInterceptFrameLayout();
        if (frameLayout != null) {
            // Passes the whole map, not just the new frame; either view may be absent, hence the
            // null checks.
            frameLayout.setInterceptFrames(frames);
        }

        TouchDrawView view = webView.getContainer().getTouchDrawView();
        if (view != null) {
            view.setFrames(frames);
        }
    }

    void handleUpdated(JSONObject jsonObject, JsCallback callback) {
        BeatlesLog.logInfo("TouchViewSubJSBridge updated: " + jsonObject);

        if (!jsonObject.has("id") || !jsonObject.has("frame")) {
            return;
        }

        String id = jsonObject.optString("id", "");
        JSONObject frameJson = jsonObject.optJSONObject("frame");
        int x = frameJson.optInt("x", -1);
        int y = frameJson.optInt("y", -1);
        int height = frameJson.optInt("height", -1);
        int width = frameJson.optInt("width", -1);
        if (TextUtils.isEmpty(id) || x < 0 || y < 0 || height < 0 || width < 0) {
            return;
        }

        // Changes the stored object in place; an id that was never mounted, or was already
        // destroyed, is ignored.
        TouchInterceptFrame frame = frames.get(id);
        if (frame == null) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        frame.height = (int)(height * density + 0.5f);
        frame.width = (int)(width * density + 0.5f);
        frame.x = (int)(x * density + 0.5f);
        frame.y = (int)(y * density + 0.5f);

        // The map is handed over again after the in-place change so the layout and the draw view
        // are given the updated values.
        TouchInterceptFrameLayout frameLayout =
                webView.getContainer().getTouchInterceptFrameLayout();
        if (frameLayout != null) {
            frameLayout.setInterceptFrames(frames);
        }

        TouchDrawView view = webView.getContainer().getTouchDrawView();
        if (view != null) {
            view.setFrames(frames);
        }
    }

    void handleDestroyed(JSONObject jsonObject, JsCallback callback) {
        BeatlesLog.logInfo("TouchViewSubJSBridge destroyed: " + jsonObject);

        // Removal needs only the id; no frame is read.
        if (!jsonObject.has("id")) {
            return;
        }

        String id = jsonObject.optString("id", "");
        if (TextUtils.isEmpty(id)) {
            return;
        }

        // Removing an unknown id changes nothing, but the map is still passed on below.
        frames.remove(id);

        TouchInterceptFrameLayout frameLayout =
                webView.getContainer().getTouchInterceptFrameLayout();
        if (frameLayout != null) {
            frameLayout.setInterceptFrames(frames);
        }

        TouchDrawView view = webView.getContainer().getTouchDrawView();
        if (view != null) {
            view.setFrames(frames);
        }
    }

}
