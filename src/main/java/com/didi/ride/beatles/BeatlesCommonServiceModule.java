/*
 * Exposes a route method to hybrid web pages. A page calls it with a JSON object holding a url,
 * and the Router runs that url against the activity taken from the container at construction. The
 * parameters the route collects go back to the page as a JSON object.
 */
package com.didi.ride.beatles;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.bike.ammox.tech.router.Router;
import com.didi.bike.ammox.tech.router.RouteCallback;
import com.didi.onecar.base.ActivityStack;
import com.didi.onehybrid.jsbridge.JsCallback;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.ride.jsbridge.BridgeCompat;

import java.util.Map;

import org.json.JSONObject;

public class BeatlesCommonServiceModule extends com.didi.onehybrid.BaseHybridModule {
    static String EXPORT_NAME = "BTBikeModule";
    private Activity mActivity;

    public BeatlesCommonServiceModule(com.didi.onehybrid.container.HybridContainer container) {
        super(container);
        this.mActivity = container.getActivity();
    }

    @JsInterface(value = "route")
    public void requireRedPackDialog(JSONObject params, final JsCallback callback) {
        BridgeCompat.getInstance().reportBridgeUse("BeatlesCommonServiceModule_route");
        // The page's callback is never invoked when no activity is on the stack, when the
        // container's activity is not a FragmentActivity, or when the url is missing or empty.
        if (ActivityStack.getTopActivity() != null) {
            if (!(this.mActivity instanceof FragmentActivity)) {
                return;
            }
            String url = params.optString("url", "");
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Router.createCommand(url).call(this.mActivity, new RouteCallback() {
                @Override
                public void collectParams(Map<String, Object> map) {
                    callback.onCallback(new JSONObject(map));
                }
            });
        }
    }
}
