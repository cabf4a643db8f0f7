package com.didi.payment.base.view.webview.fusion.model;

import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.container.HybridContainer;
import com.didi.onehybrid.jsbridge.JsCallback;
import com.didi.onehybrid.jsbridge.JsInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge module of the payment web pages: a page calls "callHandler" with the name of a function
 * that the hosting activity added, and gets the function's answer back, when it gives one. The
 * signed-in user's phone and uid, which the cashier sets, are read through "getUserInfo".
 */
public class FusionBridgeModule extends BaseHybridModule {

    public static final String MODULE_NAME = "FusionBridgeModule";

    public static String PHONE = "";
    public static String UID = "";

    /**
     * A native function a page may call by name.
     */
    public abstract static class Function {
        public abstract JSONObject execute(JSONObject param);
    }

    /**
     * The same as Function, under the name the wallet pages use.
     */
    public abstract static class BridgeFunction extends Function {
    }

    private final Map<String, Function> functions = new HashMap<>();

    public FusionBridgeModule(HybridContainer container) {
        super(container);
    }

    public void addFunction(String name, Function function) {
        functions.put(name, function);
    }

    @JsInterface("callHandler")
    public void callHandler(String name, JSONObject params, JsCallback callback) {
        Function function = functions.get(name);
        if (function == null) {
            return;
        }
        JSONObject result = function.execute(params);
        if (result != null && callback != null) {
            callback.onCallBack(result);
        }
    }

    @JsInterface("getUserInfo")
    public void getUserInfo(JSONObject params, JsCallback callback) {
        if (callback == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("phone", PHONE == null ? "" : PHONE);
            result.put("uid", UID == null ? "" : UID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onCallBack(result);
    }
}
