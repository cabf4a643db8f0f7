/*
 * Runs WeChat payment, contract signing and mini-program verification through an IWXPayApi built
 * from the context. doPay copies the order fields into a WXPayModel, checks support, adds the
 * shared wxCallback, tells an IPayInter context that payment is starting, and sends the rebuilt
 * parameter map. wxCallback maps the result code to ResultCallback states, logs and tracks it, and
 * reports the outcome back to the IPayInter context. Each entry point stores its callback in
 * mResultCallback, and notifyResult posts to that field on the UI thread, so the latest call's
 * callback receives any result. release removes the callback and unregisters the app.
 */
package com.didi.pay.method;

import android.content.Context;

import com.didi.pay.inter.IPayInter;
import com.didi.pay.model.WXPayModel;
import com.didi.pay.util.UIThreadUtil;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.thirdpay.channel.wx.WXPayResult;
import com.didi.payment.thirdpay.openapi.IWXPayApi;
import com.didi.payment.thirdpay.openapi.IWXPayCallback;
import com.didi.payment.thirdpay.openapi.ThirdPayFactory;
import com.didi.raven.RavenSdk;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * WXPayMethod is used for wechat payment
 */
public class WXPayMethod extends PayMethod {

    public final static String KEY_APPID = "key_appid";
    /**
     * Shared by doPay, doSign and startWxMini; each call overwrites it, so only the most recent
     * caller is notified.
     */
    private ResultCallback mResultCallback;

    private IWXPayApi mWXPayApi;

    public WXPayMethod(int channelId, Context context) {
        super(channelId, context);
        mWXPayApi = ThirdPayFactory.createWXPayApi(context);
    }

    @Override
    protected void doPay(Map<String, Object> params, ResultCallback callback) {
        // Stored before validation so that the failure paths below also reach this callback.
        mResultCallback = callback;
        if (params != null) {
            WXPayModel model = new WXPayModel();
            // The keys are lowercase without underscores, and getPayParam writes them back out
            // under the same names.
            model.appId = (String) params.get("appid");
            model.partnerId = (String) params.get("partnerid");
            model.prepayId = (String) params.get("prepayid");
            model.nonceStr = (String) params.get("noncestr");
            model.sign = (String) params.get("sign");
            model.timeStamp = (String) params.get("timestamp");
            model.packageName = (String) params.get("package");
            // checkSupport also registers the app id with the API, so registration precedes
            // addCallback and pay.
            if (checkSupport(model.appId)) {
                mWXPayApi.addCallback(wxCallback);
                // 跳转前通知界面
                notifyActivityOnStop();
                // The outcome arrives asynchronously through wxCallback, not as a return value.
                mWXPayApi.pay(getPayParam(model));
            } else {
                PayLogger.i("HummerPay", "PayMethod", "WXPay failed: channel " + model.appId + " not support");
                // An unsupported app is reported as state 8.
                notifyResult(8, "");
            }
        } else {
            PayLogger.i("HummerPay", "PayMethod", "WXPay failed: invalid parameter");
            // Null params are reported as state 1, failed.
            notifyResult(1, "");
        }
    }

    @Override
    protected void doSign(Map<String, Object> params, ResultCallback callback) {
        mResultCallback = callback;
        // doSign reads "app_id" and "sign_id", unlike the "appid" key that doPay uses.
        String appId = (String) params.get("app_id");

        if (checkSupport(appId)) {
            String pre_entrustweb_id = (String) params.get("sign_id");
            // The signing result is not wired to callback here; only the unsupported path reports
            // through notifyResult, to the callback of this call.
            mWXPayApi.signNew(pre_entrustweb_id);
        } else {
            PayLogger.i("HummerPay", "PayMethod", "WXPay doSign failed: channel " + appId + " not support");
            notifyResult(8, "");
        }
    }

    @Override
    protected void startWxMini(Map<String, Object> params, ResultCallback callback) {
        this.mResultCallback = callback;
        try {
            String appid = (String) params.get("app_id");
            String apiStartUrl = (String) params.get("wxminiapp_url");
            String path = (String) params.get("wxminiapp_code");
            // env stays 0 unless the build is a debug one and the params contain "env", which is
            // parsed from a String, e.g. "1" gives 1.
            int env = 0;
            if (WsgSecInfo.isDebugBoolean(mContext) && params.containsKey("env")) {
                env = Integer.parseInt((String) params.get("env"));
            }
            if (!checkSupport(appid)) {
                // Here an unsupported app is reported as failure (1), whereas doPay reports it as
                // 8.
                notifyResult(1, "未安装微信");
                return;
            }
            // This listener reports success, cancel (2) and any other result as failure (1).
            mWXPayApi.addCallback(new IWXPayCallback() {
                @Override
                public void onResult(WXPayResult wxPayResult) {
                    if (wxPayResult.errCode == 0) {
                        notifyResult(0, wxPayResult.errStr);
                    } else if (wxPayResult.errCode == -2) {
                        notifyResult(2, wxPayResult.errStr);
                    } else {
                        notifyResult(1, wxPayResult.errStr);
                    }
                }
            });
            // The debug check is repeated here, so a non-debug build always passes env 0.
            mWXPayApi.verifyWithMiniApp(path, WsgSecInfo.isDebugBoolean(mContext) ? env : 0, apiStartUrl);
        } catch (Exception e) {
            notifyResult(1, e.getMessage());
        }
    }

    /**
     * Rebuilds the request map from the model under the same keys and adds a fixed businessType of
     * "1".
     */
    private HashMap<String, Object> getPayParam(WXPayModel model) {
        HashMap<String, Object> pay_param = new HashMap<>();
        pay_param.put("appid", model.appId);
        pay_param.put("partnerid", model.partnerId);
        pay_param.put("prepayid", model.prepayId);
        pay_param.put("noncestr", model.nonceStr);
        pay_param.put("timestamp", model.timeStamp);
        pay_param.put("package", model.packageName);
        pay_param.put("sign", model.sign);
        pay_param.put("businessType", "1");
        return pay_param;
    }

    /**
     * Maps the payment result to callback states: 0 becomes 0, -2 becomes cancel (2), -5 becomes
     * unsupported (8), and anything else becomes failure (1). It then tells the IPayInter context
     * the outcome, pairing with notifyActivityOnStop in doPay.
     */
    private IWXPayCallback wxCallback = new IWXPayCallback() {

        @Override
        public void onResult(WXPayResult result) {
            PayLogger.i("HummerPay", "PayMethod", "WXPayResult, errCode: " + result.errCode + ", errStr:" + result.errStr);
            PayTracker.getTracker().createEvent("hummer_pay").module("PayMethod")
                    .subEvent("onPayResult").attr("channel", "WXPay").attr("code", result.errCode)
                    .attr("msg", result.errStr).attr("transaction", result.transaction)
                    .attr("openId",result.openId).track();
            if (result.errCode == 0) {
                notifyResult(0, result.errStr);
            } else if (result.errCode == -2) {
                notifyResult(2, result.errStr);
            } else if (result.errCode == -5) {
                notifyResult(8, result.errStr);
            } else {
                notifyResult(1, result.errStr);
            }
            // Reported after the callback is queued; getPayResultByCode applies the same code
            // mapping to PAYRESULT values.
            notifyActivityOnStart(result.errCode);
            HashMap<String, Object> eventMap = new HashMap<>();
            eventMap.put("code", result.errCode);
            eventMap.put("msg", result.errStr);
            eventMap.put("transaction", result.transaction);
            eventMap.put("openId",result.openId);
            RavenSdk.getInstance().trackEvent("1190", "onPayResult_WX", eventMap);
        }
    };

    private boolean checkSupport(String appId) {
        mWXPayApi.registerApp(appId);
        boolean canPay;
        // Channel 173 is checked with isSupportPayHK and every other channel with isSupportPay;
        // the app id is registered before either check.
        if (mChannel == 173) {
            canPay = mWXPayApi.isSupportPayHK();
        } else {
            canPay = mWXPayApi.isSupportPay();
        }
        if (canPay) {
            return true;
        }
        return false;
    }

    /**
     * Called from wxCallback after each payment result; it does nothing unless the context
     * implements IPayInter, and instanceof is already false for null.
     */
    private void notifyActivityOnStart(int errCode) {
        if (mContext != null && mContext instanceof IPayInter) {
            IPayInter payInter = (IPayInter) mContext;
            payInter.onPayResult(IPayInter.PAYMETHOD.WX, getPayResultByCode(errCode));
        }
    }

    /**
     * Called in doPay just before mWXPayApi.pay, under the same IPayInter condition.
     */
    private void notifyActivityOnStop() {
        if (mContext != null && mContext instanceof IPayInter) {
            IPayInter payInter = (IPayInter) mContext;
            payInter.pay(IPayInter.PAYMETHOD.WX);
        }
    }

    /**
     * For example, -2 gives CANCEL, and an unlisted code such as -1 gives FAIL.
     */
    private IPayInter.PAYRESULT getPayResultByCode(int errCode) {
        if (errCode == 0) {
            return IPayInter.PAYRESULT.SUCC;
        } else if (errCode == -2) {
            return IPayInter.PAYRESULT.CANCEL;
        } else if (errCode == -5) {
            //微信不支持
            return IPayInter.PAYRESULT.UNSUPPORT;
        } else {
            return IPayInter.PAYRESULT.FAIL;
        }
    }

    /**
     * Posts the result on the UI thread with ext always null; nothing is delivered if no callback
     * was stored.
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

    @Override
    protected void release() {
        super.release();
        mWXPayApi.removeCallback();
        mWXPayApi.unregisterApp();
    }
}
