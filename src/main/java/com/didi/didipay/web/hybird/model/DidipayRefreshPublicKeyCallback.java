/*
 * Queries the L3 public key through DidipayVerifyHttpManager and reports the outcome to a web
 * callback. Building an instance starts the request, so there is no separate start step. Success
 * and failure each build an object with a DDPSDKCode code and a message, pass it with the int 1 to
 * a DidipayCallbackFunction or alone to a CallbackFunction, whichever the constructor set, and
 * then track the same object through RavenTrackUtils.
 */
package com.didi.didipay.web.hybird.model;

import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.net.NetCallbacks;
import com.didi.didipay.pay.net.DidipayVerifyHttpManager;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didi.didipay.pay.util.RavenTrackUtils;
import com.didi.didipay.web.hybird.config.DidipayCallbackFunction;
import com.didi.onehybrid.jsbridge.CallbackFunction;

import org.json.JSONObject;

/**
 * 刷新公钥回调
 */
public class DidipayRefreshPublicKeyCallback {

    private CallbackFunction jsCallback;
    private DidipayCallbackFunction didipayCallback;

    public DidipayRefreshPublicKeyCallback(JSONObject jsonObject, CallbackFunction jsCallback) {
        this.jsCallback = jsCallback;
        // The callback field is assigned before the request starts, so a response always finds it
        // already set.
        onReceiveValue(jsonObject);
    }

    public DidipayRefreshPublicKeyCallback(JSONObject jsonObject, DidipayCallbackFunction didipayCallback) {
        this.didipayCallback = didipayCallback;
        onReceiveValue(jsonObject);
    }

    private void onSuccessCallback() {
        JSONObject jsonObject1 = new JSONObject();

        try {
            jsonObject1.put("code", DDPSDKCode.DDPSDKCodeSuccess.getCode());
            jsonObject1.put("message", "success");

            if (didipayCallback != null) {
                didipayCallback.onCallBack(1, jsonObject1);
            }

            if (jsCallback != null){
                jsCallback.onCallBack(jsonObject1);
            }
        } catch (Exception e) {
            // If a put throws, the object may be partly filled, but both callbacks are still
            // notified here so the page gets a reply either way.
            e.printStackTrace();

            if (didipayCallback != null) {
                didipayCallback.onCallBack(1, jsonObject1);
            }

            if (jsCallback != null){
                jsCallback.onCallBack(jsonObject1);
            }
        }

        // Tracking runs after either branch, with whatever the object holds at that point.
        RavenTrackUtils.trackEvent("tech_web_bridge_getNativeApolloStrategies_Complete", jsonObject1);
    }

    /**
     * Mirrors onSuccessCallback, but with the fail code and the message failed.
     */
    private void onFailCallback() {
        JSONObject jsonObject1 = new JSONObject();

        try {
            jsonObject1.put("code", DDPSDKCode.DDPSDKCodeFail.getCode());
            jsonObject1.put("message", "failed");

            if (didipayCallback != null) {
                didipayCallback.onCallBack(1, jsonObject1);
            }

            if (jsCallback != null){
                jsCallback.onCallBack(jsonObject1);
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (didipayCallback != null) {
                didipayCallback.onCallBack(1, jsonObject1);
            }

            if (jsCallback != null){
                jsCallback.onCallBack(jsonObject1);
            }
        }

        RavenTrackUtils.trackEvent("tech_web_bridge_getNativeApolloStrategies_Complete", jsonObject1);
    }

    public void onReceiveValue(JSONObject jsonObject) {
        // 查询公钥并回调结果
        NetCallbacks.Callback callback = new NetCallbacks.Callback() {

            @Override
            public void onSuccess(DidipayVerifyBaseResponse didipayVerifyBaseResponse) {
                // The response object is not inspected; any success maps to the fixed success
                // code.
                onSuccessCallback();
            }

            @Override
            public void onFailure(int msgCode, String msg) {
                // msgCode and msg are not forwarded; the page only sees the generic fail code.
                onFailCallback();
            }
        };

        // The result arrives later through the anonymous callback above, which routes it to
        // onSuccessCallback or onFailCallback.
        DidipayVerifyHttpManager.getInstance().queryL3PublicKey(callback);
    }
}
