/*
 * Connects the soft keyboard to hybrid pages: each bridge can hide the keyboard and registers its
 * web view, so that keyboard height changes are pushed into the page as a JavaScript call. A
 * static weak map keeps one listener per activity and registers it with KeyboardUtils only the
 * first time, so several web views in one activity share it. The listener holds the activity and
 * its web views through weak references.
 */
package com.didi.bike.beatles.container.jsbridge;

import android.app.Activity;

import com.didi.bike.beatles.container.ui.webview.BeatlesWebView;
import com.didi.bike.beatles.container.util.JSONUtil;
import com.didi.bike.beatles.container.util.KeyboardUtils;
import com.didi.bike.beatles.container.util.LogUtil;
import com.didi.bike.utils.PixUtil;
import com.didi.onehybrid.jsbridge.CallbackFunction;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONObject;

class KeyboardSubJSBridge {

    private BeatlesWebView mWebView;
    private Activity mActivity;
    /**
     * Keyed weakly by activity, so an entry can be dropped once the activity is no longer strongly
     * reachable.
     */
    private static WeakHashMap<Activity, SoftInputChangedListener> sActivityMap = new WeakHashMap<>();

    public KeyboardSubJSBridge(Activity activity, BeatlesWebView webView) {
        LogUtil.i("KeyboardSubJSBridge init");
        mWebView = webView;
        mActivity = activity;

        registerSoftInputChangedListener();

    }

    void hideKeyboard(JSONObject paras, CallbackFunction callback) {
        LogUtil.i("KeyboardSubJSBridge hideKeyboard: " + paras);

        KeyboardUtils.hideSoftInput(mActivity);
    }

    /**
     * Runs in the constructor, so every bridge instance adds its web view to the shared listener,
     * even when one is already registered.
     */
    private void registerSoftInputChangedListener() {
        LogUtil.i("KeyboardSubJSBridge registerSoftInputChangedListener");

        SoftInputChangedListener listener = sActivityMap.get(mActivity);

        if (listener == null) {
            listener = new SoftInputChangedListener(mActivity);
            sActivityMap.put(mActivity, listener);

            KeyboardUtils.registerSoftInputChangedListener(mActivity, listener);
        }
        listener.addWebView(mWebView);

    }

    /**
     * Static so that it holds no reference to the bridge that created it, only weak references to
     * the activity and the views.
     */
    private static class SoftInputChangedListener implements KeyboardUtils.OnSoftInputChangedListener {
        private WeakReference<Activity> activity;


        private List<WeakReference<BeatlesWebView>> webViews = new ArrayList<>();

        private SoftInputChangedListener(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void onSoftInputChanged(int height) {

            // Events arriving after the activity has been collected are dropped.
            Activity act = activity.get();
            if (act == null) {
                return;
            }
            JSONObject result = new JSONObject();
            // The pixel height is converted to dip so the page gets CSS-style units, e.g. 600 px
            // at density 3 becomes 200.
            JSONUtil.put(result, "height", PixUtil.px2dip(act, height));

            for (WeakReference<BeatlesWebView> ref : webViews) {
                BeatlesWebView webView = ref.get();
                if (webView != null) {
                    // Calls the page's registerKeyboardHeightChange handler in BTBridgeModule with
                    // the height wrapped as query, once for each web view that is still alive.
                    webView.loadUrl("javascript: " + "window.Fusion.invokeJSMethod(" + "\"BTBridgeModule\", " +
                            "\"registerKeyboardHeightChange\", " +
                            "{ \"query\" : " + result.toString() + "}" +
                            " );");
                }
            }
        }

        /**
         * Collected views are skipped in onSoftInputChanged, but their references are never
         * removed from the list.
         */
        private void addWebView(BeatlesWebView webView) {
            webViews.add(new WeakReference<>(webView));
        }
    }

}
