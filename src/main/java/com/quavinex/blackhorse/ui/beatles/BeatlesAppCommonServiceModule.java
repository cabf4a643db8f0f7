/*
 * Exposes one JavaScript bridge method, route, to a hybrid web container under the name held in
 * EXPORT_NAME. route reads a url from the page's JSON and runs it through the app router against
 * the host activity. Whatever parameters the route collects are sent back to the page's callback
 * as a JSON object. The activity is taken from the container once, at construction, and checked on
 * each call.
 */
package com.quavinex.blackhorse.ui.beatles;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.bike.ammox.tech.router.Router;
import com.didi.bike.ammox.tech.router.RouteCallback;
import com.didi.onecar.base.ActivityStack;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridContainer;
import com.didi.onehybrid.jsbridge.JsCallback;
import com.didi.onehybrid.jsbridge.JsInterface;

import java.util.Map;

import org.json.JSONObject;

public class BeatlesAppCommonServiceModule extends BaseHybridModule {

    static String EXPORT_NAME = "BTBikeModule";

    private Activity mActivity;

    public BeatlesAppCommonServiceModule(HybridContainer app) {
        super(app);
        mActivity = app.getActivity();
    }

    @JsInterface(value = "route")
    public void route(JSONObject params, final JsCallback callback) {
        // The call returns without invoking the callback in three cases: no navigation is
        // available, the host is not a FragmentActivity, or the url is missing or empty. In each
        // case the page gets no reply.
        if (ActivityStack.getInstance() == null || ActivityStack.getInstance().getNavigation() == null) {
            return;
        }

        if (!(mActivity instanceof FragmentActivity)) {
            return;
        }

        String path = params.optString("url", "");
        if (TextUtils.isEmpty(path)) {
            return;
        }

        Router.createCommand(path).call(mActivity, new RouteCallback() {
            @Override
            public void collectParams(Map<String, Object> params) {
                // The callback fires only if the route calls collectParams; each key and value of
                // the collected map becomes a field of the JSON reply.
                JSONObject obj = new JSONObject(params);
                callback.invoke(obj);
            }
        });
    }

}
