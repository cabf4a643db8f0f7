package com.didi.security.wireless.adapter;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridContainer;
import com.didi.onehybrid.jsbridge.JsCallback;
import com.didi.onehybrid.jsbridge.JsInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The security module's bridge for web pages: a page asks for the device environment that its
 * request to a url carries ({@link SecurityWrapper#doCollect}).
 */
public class WSGHybridModule extends BaseHybridModule {

    public WSGHybridModule(HybridContainer container) {
        super(container);
    }

    /** Answers {"wsgenv": environment} for the "url" of params. */
    @JsInterface("collect")
    public void collect(JSONObject params, JsCallback callback) {
        String url = params == null ? "" : params.optString("url");
        JSONObject result = new JSONObject();
        try {
            result.put("wsgenv", SecurityWrapper.doCollect(url));
        } catch (JSONException e) {
            return;
        }
        if (callback != null) {
            callback.onCallBack(result);
        }
    }
}
