/*
 * Runs a QQ wallet payment. doPay copies the order fields from the params into a QQPayModel,
 * registers the app id and checks support, then adds the shared listener and hands a JSON order
 * string to QqPayUtil. The listener maps the wallet's error code to ResultCallback states, then
 * logs and tracks it. notifyResult posts each state on the UI thread to the callback saved by the
 * latest doPay. release removes the listener and unregisters the app.
 */
package com.didi.pay.method;

import android.content.Context;
import android.text.TextUtils;

import com.didi.pay.model.QQPayModel;
import com.didi.pay.util.UIThreadUtil;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.thirdpay.channel.qq.QQPayResult;
import com.didi.payment.thirdpay.openapi.IQQPayApi;
import com.didi.payment.thirdpay.openapi.IQQPayCallback;
import com.didi.payment.thirdpay.openapi.ThirdPayFactory;
import com.didi.paysdk_api.QqPayUtil;
import com.didi.raven.RavenSdk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * QQPayMethod is used for QQ payment
 */
public class QQPayMethod extends PayMethod {
    /**
     * Wallet error code treated as a user cancel and reported as state 2.
     */
    private static final int QQ_CANCEL_CODE = -1;
    /**
     * Set by every doPay, so a later call replaces it and any pending result goes to the newest
     * caller.
     */
    private ResultCallback mResultCallback;
    /**
     * Static, so serial numbers rise across all instances; each order that passes the support
     * check takes the current value and then increments it, e.g. the first order gets "1" and the
     * next "2".
     */
    private static int sPaySerial = 1;
    private IQQPayApi mQQPayApi;
    private final String QQ_PAY_SCHEME = "qwalletpay";

    public QQPayMethod(int channelId, Context context) {
        super(channelId, context);
        mQQPayApi = ThirdPayFactory.createQQPayApi(context);
    }

    @Override
    protected void doPay(Map<String, Object> params, ResultCallback callback) {
        mResultCallback = callback;
        if (params != null) {
            QQPayModel model = new QQPayModel();
            model.appId = (String) params.get("appId");
            model.bargainorId = (String) params.get("bargainorId");
            model.tokenId = (String) params.get("tokenId");
            model.nonce = (String) params.get("nonce");
            model.sig = (String) params.get("sig");
            // If the app is not supported, the result is state 8 and no listener is added.
            if (checkSupport(model.appId)) {
                // The listener is added before the wallet is launched, so the asynchronous result
                // has a receiver.
                mQQPayApi.addCallback(qqPayCallback);
                try {
                    JSONObject obj = new JSONObject();
                    if (!TextUtils.isEmpty(model.appId)) {
                        obj.put("appId", model.appId);
                    }
                    obj.put("serialNumber", "" + sPaySerial++);
                    // optString gives "" when appId was not put, so an empty app id yields the
                    // bare prefix as the scheme; app id "x" would give "qwalletpayx".
                    obj.put("callbackScheme", QQ_PAY_SCHEME + obj.optString("appId"));
                    obj.put("pubAcc", "");
                    obj.put("pubAccHint", "");
                    obj.put("nonce", model.nonce);
                    obj.put("tokenId", model.tokenId);
                    obj.put("bargainorId", model.bargainorId);
                    obj.put("sig", model.sig);
                    obj.put("sigType", "HMAC-SHA1");
                    // Unix time in seconds.
                    obj.put("timeStamp", System.currentTimeMillis() / 1000);
                    obj.put("", "");
                    QqPayUtil.pay(mContext, obj.toString(), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                notifyResult(8, "");
            }
        } else {
            // Null params are reported as state 1, failed.
            notifyResult(1, "");
        }
    }

    /**
     * Maps the wallet result to callback states: 0 becomes success (0), -1 becomes cancel (2), and
     * any other code becomes failure (1).
     */
    private IQQPayCallback qqPayCallback = new IQQPayCallback() {
        @Override
        public void onResult(QQPayResult result) {
            PayLogger.i("HummerPay", "PayMethod", "QQPayResult, errCode: " + result.errCode + ", errStr:" + result.errStr);
            PayTracker.getTracker().createEvent("hummer_pay").module("PayMethod")
                    .subEvent("onPayResult").attr("channel", "QQPay").attr("code", result.errCode)
                    .attr("msg", result.errStr).track();
            if (result.errCode == 0) {
                notifyResult(0, result.errStr);
            } else if (result.errCode == QQ_CANCEL_CODE) {
                notifyResult(2, result.errStr);
            } else {
                notifyResult(1, result.errStr);
            }
            HashMap<String, Object> eventMap = new HashMap<>();
            eventMap.put("channel", "QQPay");
            eventMap.put("code", result.errCode);
            eventMap.put("msg", result.errStr);
            RavenSdk.getInstance().trackEvent("1190", "onPayResult_QQ", eventMap);
        }
    };

    private boolean checkSupport(String appId) {
        // The app id is registered before the support query, so registration happens even when the
        // result is false.
        mQQPayApi.registerApp(appId);
        if (QqPayUtil.checkSupport(mContext, appId)) {
            return true;
        }
        return false;
    }

    @Override
    protected void release() {
        super.release();
        mQQPayApi.removeCallback();
        mQQPayApi.unregisterApp();
    }

    /**
     * Posts to the UI thread with ext always null; nothing is delivered if no callback was stored.
     */
    private void notifyResult(final int code, final String msg) {
        if (mResultCallback != null) {
            UIThreadUtil.post(new Runnable() {

                @Override
                public void run() {
                    mResultCallback.onResult(code, msg, null);
                }
            });

        }
    }
}
