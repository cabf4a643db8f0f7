/*
 * Pays through WeChat via WXPayHelper, on one of two paths chosen by pay type: 173 opens a
 * business webview, and any other type uses the app pay SDK. isReady checks support for the chosen
 * path. doPay registers a PayManager listener and then gives the helper a parameter map built from
 * weixinParams. onDestroy clears PayManager's result callback.
 */
package com.didi.unifiedPay.sdk.wxpay;

import com.didi.sdk.pay.PayManager;
import com.didi.sdk.payment.UnsupportException;
import com.didi.sdk.payment.wxapi.WXPayHelper;
import com.didi.unifiedPay.sdk.internal.PayChannel;
import com.didi.unifiedPay.sdk.internal.PayError;
import com.didi.unifiedPay.sdk.model.PrepayInfo;
import com.didi.unifiedPay.sdk.model.WeixinPayModel;

import java.util.HashMap;

public class WeixinPayChannel<T extends PrepayInfo> extends PayChannel {

    /**
     * One helper per channel instance, used for both the readiness check and the payment call.
     */
    private WXPayHelper wxHelper = new WXPayHelper();

    @Override
    protected <T> boolean isParamsValid(T obj) {
        PrepayInfo prepayInfo = (PrepayInfo) obj;
        return prepayInfo != null && prepayInfo.weixinParams != null;
    }

    @Override
    public <T> boolean isReady(T obj) throws UnsupportException {
        PrepayInfo prepayInfo = (PrepayInfo) obj;
        // The catch only rethrows, so an UnsupportException from the helper reaches the caller of
        // isReady unchanged.
        try {
            appId = prepayInfo.weixinParams.appId;
            if (isDirectPay()) {
                return wxHelper.isBusinessWebviewSupported(activity, appId);
            } else {
                return wxHelper.checkSupport(activity, appId);
            }
        } catch (UnsupportException e) {
            throw e;
        }
    }

    @Override
    public boolean doPay(PrepayInfo prepayInfo) {
        boolean paySuccess = super.doPay(prepayInfo);
        if (!paySuccess) return false;

        // 1, 注册支付监听,如果没有注册支付结果无法得知支付是否成功
        registerListener(getRegisterId());

        // 2,支付
        WeixinPayModel weixinPayModel = prepayInfo.weixinParams;

        // Uses the same branch test as isReady, so the path that was checked for support is the
        // path that is opened.
        if (isDirectPay()) {
            wxHelper.openBusinessWebview(activity, buildParams(weixinPayModel));
        } else {
            // 调用微信支付sdk
            wxHelper.pay(activity, buildParams(weixinPayModel));
        }
        // true only means the request was handed to WeChat; the real outcome arrives later through
        // the listener.
        return true ;
    }

    private boolean isDirectPay() {
        // 173 is one of the three codes that PayChannelFactory maps to this class, along with 127
        // and 171.
        return getPayType() == 173;
    }

    /**
     * Keys are the parameter names given to WXPayHelper. businessType is always "1" on both paths.
     */
    private HashMap<String, Object> buildParams(WeixinPayModel weixinPayModel) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appid", weixinPayModel.appId);
        params.put("partnerid", weixinPayModel.partnerId);
        params.put("prepayid", weixinPayModel.prepayId);
        params.put("noncestr", weixinPayModel.nonceStr);
        params.put("timestamp", weixinPayModel.timestamp);
        params.put("package", weixinPayModel.packageName);
        params.put("sign", weixinPayModel.sign);
        params.put("businessType", "1");
        return params;
    }

    private void registerListener(String pid) {
        PayManager.getInstance().register(pid, listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PayManager.getInstance().clearResultCallback();
    }

    PayManager.ResultListener listener = new PayManager.ResultListener() {
        @Override
        public void onSuccess() {
            notifySuccess();
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            if (callback != null) {
                // -2 maps to PayError type 1 and every other code to type 5; for example,
                // errorCode -1 gives type 5.
                int errorType = errorCode == -2 ?
                        1 : 5;
                callback.onPayError(new PayError(errorType), errorMsg);
            }
        }
    };
}
