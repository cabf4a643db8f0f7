/*
 * Holds the state for one WeChat payment round trip in the fields of a shared instance: an app id,
 * an order token, a ResultListener and a ResultCallback. register stores the app id and listener
 * and installs a WechatCallback. When WeChat answers, onResp forwards the response to
 * WxPayResultHelper, reports success or error to the current listener, hands the raw response to
 * any ResultCallback, and then finishes the activity that received it. The fields keep whatever
 * was last set, so callers clear the listener once they have been told.
 */
package com.didi.sdk.pay;

import android.app.Activity;

import com.didi.payment.thirdpay.api.WxPayResultHelper;
import com.didi.sdk.util.InstanceRegistry;
import com.didi.sdk.wechatbase.WechatCallback;
import com.didi.sdk.wechatbase.WechatCallbackHolder;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayManager {

    private String orderToken;
    private ResultListener listener;
    private FallbackToken fallbackToken;
    private String appId;
    private ResultCallback resultCallback;

    /**
     * Private, so instances come only through getInstance, which asks InstanceRegistry for the
     * PayManager entry.
     */
    private PayManager() {
    }

    public static PayManager getInstance() {
        return InstanceRegistry.getInstance(PayManager.class);
    }

    public void register(String appId, ResultListener listener) {
        this.appId = appId;
        this.listener = listener;
        // Dropping the result callback here means a callback left over from an earlier payment is
        // not told about this one.
        this.resultCallback = null;

        // only this registration listens for the WeChat response, registerPartner does not
        listenWechatResponse();
    }

    public void registerPartner(String token, ResultListener listener) {
        // Only the token and listener are replaced; a WeChat callback installed by an earlier
        // register stays in place.
        this.orderToken = token;
        this.listener = listener;
        this.fallbackToken = null;
    }

    public void clearListener() {
        this.listener = null;
    }

    public void clearResultCallback() {
        this.resultCallback = null;
    }

    public void clearFallbackToken() {
        this.fallbackToken = null;
    }

    public String getAppId() {
        return appId;
    }

    public String getOrderToken() {
        return orderToken;
    }

    public ResultListener getListener() {
        return listener;
    }

    public ResultCallback getResultCallback() {
        return resultCallback;
    }

    /**
     * listen wechat callback
     */
    private void listenWechatResponse() {
        // Each register call installs a new anonymous callback, and listener and resultCallback
        // are read from the fields when the response arrives, not captured at registration.
        WechatCallbackHolder.setCallback(new WechatCallback() {

            @Override
            public void onReq(BaseReq request, Activity activity) {
                // nothing to do
            }

            @Override
            public void onResp(BaseResp resp, Activity activity) {
                // A null response is still dispatched to other waiters, but neither listener is
                // called and the activity is not finished.
                if (resp == null) {
                    WxPayResultHelper.dispatchResult(null);
                    return;
                }
                // notify everyone listening for the wxapi response
                WxPayResultHelper.dispatchResult(resp);
                // errCode 0 counts as success; any other value, negative or positive, goes to
                // onError together with the response's errStr.
                if (resp.errCode == 0) {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    if (listener != null) {
                        listener.onError(resp.errCode, resp.errStr);
                    }
                }
                if (resultCallback != null) {
                    resultCallback.onResult(resp);
                }
                // finishing pay result callback activity
                activity.finish();
            }
        });
    }

    public interface ResultListener {

        void onSuccess();

        void onError(int errCode, String errStr);
    }

    public interface ResultCallback {

        void onResult(BaseResp resp);
    }

    public interface FallbackToken {

    }

}
