/*
 * Runs a WeChat payment from prepay data. checkDataValid requires weixinParams, checkPaySupport
 * records the app id and asks WXPayHelper whether the needed flow is available, and onPay
 * registers wxPayCallBack with PayManager under the app id before launching the business webview
 * for channel 173 or the ordinary pay call otherwise. Both launches receive the same flattened
 * parameter map. A success reported to the listener starts the result-check alarm, and an error
 * goes to mCallback as a PayError. removeListener runs the base cleanup and then clears
 * PayManager's listeners.
 */
package com.didi.unifiedPay.sdk.weixin;

import com.didi.sdk.pay.PayManager;
import com.didi.sdk.payment.UnsupportException;
import com.didi.sdk.payment.wxapi.WXPayHelper;
import com.didi.unifiedPay.sdk.internal.PayError;
import com.didi.unifiedPay.sdk.internal.PayMethod;
import com.didi.unifiedPay.sdk.model.PrepayInfo;
import com.didi.unifiedPay.sdk.model.WeixinPayModel;

import java.util.HashMap;

public class WeixinPayMethod<T extends PrepayInfo> extends PayMethod {

    private static final int WEIXIN_CANCEL_CODE = -2;
    /**
     * A success here does not report the payment as done. It only starts the alarm that checks the
     * payment result.
     */
    PayManager.ResultListener wxPayCallBack = new PayManager.ResultListener() {
        @Override
        public void onSuccess() {
            initPayResultCheckAlarm();
        }

        @Override
        public void onError(int errorCode, String msg) {
            // When mCallback is null, the error is dropped without being reported.
            if (mCallback != null) {
                int reasonCode;
                // Only the named cancel code -2 maps to reason 1. Any other code, for example -1,
                // maps to reason 5.
                if (errorCode == WEIXIN_CANCEL_CODE) {
                    reasonCode = 1;
                } else {
                    reasonCode = 5;
                }
                mCallback.onPayFail(new PayError(reasonCode), msg);
            }
        }
    };

    private WXPayHelper mPayHelper = new WXPayHelper();

    @Override
    protected <T> boolean checkDataValid(T payParam) {
        PrepayInfo extraPayParam = (PrepayInfo) payParam;
        return extraPayParam != null && extraPayParam.weixinParams != null;
    }

    @Override
    public <T> boolean checkPaySupport(T payParam) throws UnsupportException {
        PrepayInfo extraPayParam = (PrepayInfo) payParam;
        try {
            // Dereferences weixinParams without a null check, so checkDataValid must pass first.
            // The stored mAppId is later used by onPay.
            mAppId = extraPayParam.weixinParams.appId;
            if (isWXPayHK()) {
                return mPayHelper.isBusinessWebviewSupported(mActivity, mAppId);
            } else {
                return mPayHelper.checkSupport(mActivity, mAppId);
            }
        } catch (UnsupportException e) {
            throw e;
        }
    }

    @Override
    public boolean onPay(PrepayInfo payParam) {
        // If the base onPay returns false, nothing is registered or launched.
        if (super.onPay(payParam)) {
            // Registers before launching, so that a result PayManager delivers for this app id
            // reaches wxPayCallBack.
            addWeixinCallback(getAppId());
            PrepayInfo extraPayParam = payParam;
            WeixinPayModel mPayModel = extraPayParam.weixinParams;
            if (isWXPayHK()) {
                mPayHelper.openBusinessWebview(mActivity, translatePayparam(mPayModel));
            } else {
                mPayHelper.pay(mActivity, translatePayparam(mPayModel));
            }
            return true;
        }
        return false;
    }

    // 173: Hong Kong WeChat Pay channel
    private boolean isWXPayHK() {
        return getPayChannel() == 173;
    }

    /**
     * Copies every model field under a fixed key, and businessType is always the string "1". A
     * null field is put as a null value rather than left out.
     */
    private HashMap<String, Object> translatePayparam(WeixinPayModel payParam) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("appid", payParam.appId);
        param.put("partnerid", payParam.partnerId);
        param.put("prepayid", payParam.prepayId);
        param.put("noncestr", payParam.nonceStr);
        param.put("timestamp", payParam.timestamp);
        param.put("package", payParam.packageName);
        param.put("sign", payParam.sign);
        param.put("businessType", "1");
        return param;
    }

    private void addWeixinCallback(String appid) {
        PayManager.getInstance().register(appid, wxPayCallBack);
    }

    @Override
    public void removeListener() {
        super.removeListener();
        // clearListener takes no app id, so it is not limited to wxPayCallBack.
        PayManager.getInstance().clearListener();
    }
}
