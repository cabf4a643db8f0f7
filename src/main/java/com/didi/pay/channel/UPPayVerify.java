/*
 * Connects script calls to the payment verification feature from DidiAuthFactory, using one
 * Activity held through a weak reference. init() replaces that reference, and release() clears it.
 * call() shows the verify dialog for an optional product line and reports success or failure with
 * the channel id. getOpenid() asks for an openid for an app and product line. Both return their
 * result to the script as a JSON string carrying a "code" field.
 */
package com.didi.pay.channel;

import android.app.Activity;
import android.content.Context;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.payment.auth.open.DidiAuthFactory;
import com.didi.payment.auth.open.feature.callback.VerifyCallback;
import com.didi.payment.auth.open.feature.callback.VerifyOpenidCallback;
import com.didi.payment.auth.open.feature.param.VerifyParam;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.hummer.utils.JSValueParamWrapper;
import com.didi.payment.hummer.utils.UPRavenUtil;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class UPPayVerify {
    private static final String MODULE = "UPPayVerify";
    /**
     * Only the Context from the latest init() is kept.
     */
    private static WeakReference<Context> sContext;

    public static void init(Context context) {
        sContext = new WeakReference<>(context);
    }

    public static void call(Map jsValue, final JSCallback function, Map<String, Object> extParams) {
        // The context must still exist and be an Activity; otherwise the error is reported, and
        // the script callback is never called.
        if (sContext == null || (sContext.get() == null || !(sContext.get() instanceof Activity))) {
            PayLogger.e("HummerPay", MODULE, "call failed, sContext not valid.");
            PayTracker.getTracker().createErrorEvent("CONTEXT_INVALID_ERROR", "call UPPayVerify failed", "call failed, sContext not valid.").track();
            UPRavenUtil.traceError("UPPayVerify_call", "call failed, sContext not valid");
            return;
        }
        VerifyParam param = new VerifyParam();
        JSValueParamWrapper paramWrapper = new JSValueParamWrapper(jsValue);
        // productLine is set only when the key is present; otherwise VerifyParam keeps its own
        // default.
        if (paramWrapper.contains("unifiedProductId")) {
            param.productLine = paramWrapper.getInt("unifiedProductId", -1);
        }
        PayLogger.i("HummerPay", MODULE, "showVerifyDialog, productLine: " + param.productLine);
        DidiAuthFactory.createVerifyFeature().showVerifyDialog((Activity) sContext.get(), param, new VerifyCallback() {
            @Override
            public void onSuccess(int channelId, String authCode) {
                PayLogger.i("HummerPay", MODULE, "onSuccess, channelId: " + channelId);
                // A null callback drops the result; only the log line remains.
                if (function != null) {
                    callResult(true, channelId, function);
                }
            }

            @Override
            public void onFailure(int channelId, int errCode) {
                PayLogger.i("HummerPay", MODULE, "onFailure, channelId: " + channelId + ", errCode: " + errCode);
                if (function != null) {
                    callResult(false, channelId, function);
                }
            }
        });
    }

    public static void getOpenid(Map jsValue, final JSCallback callback) {
        // If a key is absent, app stays empty and unifiedProductId stays -1.
        String app = "";
        int unifiedProductId = -1;
        JSValueParamWrapper paramWrapper = new JSValueParamWrapper(jsValue);
        if (paramWrapper.contains("app")) {
            app = paramWrapper.getString("app", "");
        }
        if (paramWrapper.contains("unifiedProductId")) {
            unifiedProductId = paramWrapper.getInt("unifiedProductId", -1);
        }
        PayLogger.i("HummerPay", MODULE, "getOpenid app: " + app + ", unifiedProductId: " + unifiedProductId);
        // Without a valid Context (init() never called or release() has run), the script gets a
        // failure result.
        if (sContext == null || !(sContext.get() instanceof Activity)) {
            PayLogger.e("HummerPay", MODULE, "getOpenid failed, sContext not valid.");
            Map<String, Object> result = new HashMap<>();
            result.put("code", "1");
            callback.call(new Gson().toJson(result));
            return;
        }
        DidiAuthFactory.createVerifyFeature().getOpenid((Activity) sContext.get(), app, unifiedProductId, new VerifyOpenidCallback() {
            @Override
            public void onSuccess(String openid) {
                Map<String, Object> result = new HashMap<>();
                // Here code is the string "0" with the openid; the failure branch sends the string
                // "1" and does not pass the reason on.
                result.put("code", "0");
                result.put("openid", openid);
                callback.call(new Gson().toJson(result));
            }

            @Override
            public void onFailure(String reason) {
                Map<String, Object> result = new HashMap<>();
                result.put("code", "1");
                callback.call(new Gson().toJson(result));
            }
        });
    }

    /**
     * Builds JSON such as {"code":0,"data":{"channelId":5}} for a success on channel 5, or code 1
     * for a failure. Here code is a number, while getOpenid sends it as a string.
     */
    private static void callResult(boolean success, int channelId, JSCallback function) {
        Map<String, Object> result = new HashMap<>();
        result.put("code", success ? 0 : 1);
        Map<String, Object> data = new HashMap<>();
        data.put("channelId", channelId);
        result.put("data", data);
        function.call(new Gson().toJson(result));
    }

    /**
     * After this, call() and getOpenid() take their invalid-context paths until init() runs again.
     */
    public static void release() {
        if (sContext != null) {
            sContext.clear();
            sContext = null;
        }
    }
}
