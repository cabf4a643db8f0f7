/*
 * Starts a server verification request as soon as it is built, then reports the outcome to the web
 * page. The network callback sends a success or failure response, with a code from DDPSDKCode and
 * a message, to the stored callback, and then records the response with RavenTrackUtils. Only the
 * constructors start the request, and requestVerify can also be called again to issue another one.
 */
package com.didi.didipay.web.hybird.callback;

import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.net.DidipayVerifyHttpManager;
import com.didi.didipay.pay.net.NetCallbacks;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didi.didipay.pay.util.RavenTrackUtils;
import com.didi.didipay.web.hybird.config.DidipayCallbackFunction;
import com.didi.onehybrid.jsbridge.JsCallback;

import org.json.JSONObject;

public class VerifyResultHandler {

    private DidipayCallbackFunction callbackFunction;
    private JsCallback jsCallback;

    /**
     * The callback field is assigned before requestVerify runs, so it is already in place even if
     * the network layer answers immediately.
     */
    public VerifyResultHandler(JSONObject data, JsCallback jsCallback) {
        this.jsCallback = jsCallback;
        requestVerify(data);
    }

    public VerifyResultHandler(JSONObject data, DidipayCallbackFunction callbackFunction) {

        this.callbackFunction = callbackFunction;
        requestVerify(data);
    }


    /**
     * 回调给js 验证成功
     */
    private void onVerifySuccess() {
        JSONObject response = new JSONObject();
        // The reply is sent inside the try and again in the catch, so the caller gets an answer
        // even when building the response throws; it may then be missing code or message.
        try{
            response.put("code", DDPSDKCode.DDPSDKCodeSuccess.getCode());
            response.put("message", "success");
            if (this.callbackFunction != null) {
                // The first argument passed here is 1, whereas the encrypt and decrypt callbacks
                // pass 0.
                this.callbackFunction.onCallBack(1, response);
            }
            if (this.jsCallback != null) {
                this.jsCallback.call(response);
            }
        } catch (Exception e){
            e.printStackTrace();
            if (this.callbackFunction != null) {
                this.callbackFunction.onCallBack(1, response);
            }
            if (this.jsCallback != null) {
                this.jsCallback.call(response);
            }
        }

        // Tracking runs after the reply on both the normal and the exception path.
        RavenTrackUtils.trackEvent("tech_web_bridge_getNativeApolloStrategies_Complete", response);
    }

    /**
     * 回调给js 验证不成功
     */
    private void onVerifyFailure() {
        JSONObject response = new JSONObject();
        try {
            // Same structure as the success path, but with the failure code and the message
            // "failed".
            response.put("code", DDPSDKCode.DDPSDKCodeFail.getCode());
            response.put("message", "failed");
            if (this.callbackFunction != null) {
                this.callbackFunction.onCallBack(1, response);
            }
            if (this.jsCallback != null) {
                this.jsCallback.call(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.callbackFunction != null) {
                this.callbackFunction.onCallBack(1, response);
            }
            if (this.jsCallback != null) {
                this.jsCallback.call(response);
            }
        }
        RavenTrackUtils.trackEvent("tech_web_bridge_getNativeApolloStrategies_Complete", response);
    }

    /**
     * 请求服务端验证，根据结果回调给js
     */
    public void requestVerify(JSONObject data) {
        // The result reaches this handler only through the two overrides below: onSuccess leads to
        // the success reply and onFailure to the failure reply, whatever code or message the
        // failure carries.
        DidipayVerifyHttpManager.getInstance().queryL3PublicKey(new NetCallbacks.Callback() {

                    @Override
                    public void onSuccess(DidipayVerifyBaseResponse rsp) {
                        onVerifySuccess();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        onVerifyFailure();
                    }
                }
        );
    }
}
