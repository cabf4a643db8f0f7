/*
 * Keeps the native views that a page mounts over its web view, keyed by the page's element id.
 * comMounted creates a component from ComponentManager, stores it and lays its view into the web
 * view's container. comUpdated moves and refreshes that view, and comDestroyed detaches it and
 * drops it. The map is the only shared state, so an id must be mounted before updates or a destroy
 * for it have any effect.
 */
package com.didi.bike.beatles.container.jsbridge;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.bike.beatles.container.ui.custom.ComponentManager;
import com.didi.bike.beatles.container.ui.custom.CustomComponent;
import com.didi.bike.beatles.container.ui.webview.BeatlesWebView;
import com.didi.bike.beatles.container.ui.webview.BeatlesWebViewContainer;
import com.didi.bike.beatles.container.util.BeatlesLog;
import com.didi.onehybrid.jsbridge.CallbackFunction;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The native components a page mounts over itself (those registered with
 * Beatles.registerCustomComponent), kept by the page's element id. The page sends the id, the
 * component type, the frame in dp (x, y, width, height, as for the touch view) and the component's
 * properties; the component's view is laid over the web view in that frame.
 */
class Component2 {

    private final Activity activity;
    private final BeatlesWebView webView;
    /**
     * Owns every mounted component until comDestroyed removes it; any id missing from the map is
     * ignored by the update and destroy calls.
     */
    private final Map<String, CustomComponent> components = new HashMap<>();

    Component2(Activity activity, BeatlesWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    void comMounted(JSONObject paras, CallbackFunction callback) {
        BeatlesLog.logInfo("Component2 comMounted: " + paras);
        String id = paras.optString("id", "");
        // An empty id, or one already mounted, is dropped without a reply, so the first mount of
        // an id wins and later mounts never replace it.
        if (TextUtils.isEmpty(id) || components.containsKey(id)) {
            return;
        }
        // A type that ComponentManager can't create yields null, and the page's request is
        // ignored.
        CustomComponent component = ComponentManager.create(paras.optString("type", ""));
        if (component == null) {
            return;
        }
        View view = component.innerMounted(id, webView, toMap(paras.optJSONObject("properties")));
        // Stored even when no view came back or the web view has no container, so later updates
        // and a destroy still reach the component.
        components.put(id, component);
        BeatlesWebViewContainer container = webView.getContainer();
        if (view != null && container != null) {
            container.addView(view, layoutParams(paras.optJSONObject("frame")));
        }
    }

    void comUpdated(JSONObject paras, CallbackFunction callback) {
        BeatlesLog.logInfo("Component2 comUpdated: " + paras);
        CustomComponent component = components.get(paras.optString("id", ""));
        if (component == null) {
            return;
        }
        View view = component.getView();
        JSONObject frame = paras.optJSONObject("frame");
        // The frame is optional on update; without it the view keeps its place, but the properties
        // are still passed, as an empty map when the page sent none.
        if (view != null && frame != null) {
            view.setLayoutParams(layoutParams(frame));
        }
        component.onUpdated(toMap(paras.optJSONObject("properties")));
    }

    void comDestroyed(JSONObject paras, CallbackFunction callback) {
        BeatlesLog.logInfo("Component2 comDestroyed: " + paras);
        // Removed before the teardown, so a second destroy of the same id finds nothing and
        // returns.
        CustomComponent component = components.remove(paras.optString("id", ""));
        if (component == null) {
            return;
        }
        View view = component.getView();
        // Detached only from a ViewGroup parent, so a view that was never added is skipped and
        // onDestroyed still runs.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        component.onDestroyed();
    }

    /**
     * The frame in dp as pixels, rounded; a missing frame fills the container.
     */
    private FrameLayout.LayoutParams layoutParams(JSONObject frame) {
        if (frame == null) {
            return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Each dp value becomes pixels rounded half up: with density 2.75, width 100 gives 275.5
        // and then 275, and x 10 gives 28; a missing key counts as 0.
        float density = activity.getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (int) (frame.optInt("width", 0) * density + 0.5f),
                (int) (frame.optInt("height", 0) * density + 0.5f));
        params.leftMargin = (int) (frame.optInt("x", 0) * density + 0.5f);
        params.topMargin = (int) (frame.optInt("y", 0) * density + 0.5f);
        return params;
    }

    private static Map<String, Object> toMap(JSONObject json) {
        Map<String, Object> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Values stay as JSONObject.opt returns them, so nested objects and arrays reach the
            // component as JSON types, not maps.
            map.put(key, json.opt(key));
        }
        return map;
    }
}
