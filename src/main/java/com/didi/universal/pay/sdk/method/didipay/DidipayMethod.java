/*
 * Launches a payment through DidiPayApi: startPay turns the prepay info's ddpayModel, a device
 * number and optional UTM info into one JSON string, and the SDK callback maps each outcome onto
 * the shared PayCallBack. Failure and cancel reach the callback through notifyError and
 * notifyResult, both posted to the main looper, while success calls onSuccess directly and then
 * posts the result. A callback must be set with setCallBack before an outcome arrives, or that
 * outcome is dropped.
 */
package com.didi.universal.pay.sdk.method.didipay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.payment.base.utils.ParamUtil;
import com.didi.payment.base.logger.PayLogger;
import com.didi.paysdk_api.DidiPayApi;
import com.didi.paysdk_business_base.didipay.DiDiPayCallBack;
import com.didi.universal.pay.sdk.method.internal.PayMethod;
import com.didi.universal.pay.sdk.method.model.DidipayModel;
import com.didi.universal.pay.sdk.method.model.DidipayUtmInfo;
import com.didi.universal.pay.sdk.method.model.PrepayInfo;
import com.didi.universal.pay.sdk.model.ThirdPayResult;
import com.google.gson.Gson;

import org.json.JSONObject;

public class DidipayMethod<T extends PrepayInfo> extends PayMethod {

    /**
     * Extra info sent under "utmInfo"; when null the key is left out of the request.
     */
    private DidipayUtmInfo mUtmInfo;

    public DidipayMethod(Context context) {
        this(context, null);
    }

    public DidipayMethod(Context context, DidipayUtmInfo utmInfo) {
        super(context);
        mUtmInfo = utmInfo;
        if (mUtmInfo == null) {
            PayLogger.warn("PayMethod", "DidipayMethod", "DidipayMethod created, utmInfo not assigned.");
        } else {
            PayLogger.info("PayMethod", "DidipayMethod", "DidipayMethod created, utmInfo: " + mUtmInfo);
        }
    }

    @Override
    public void startPay(PrepayInfo info) {
        final DidipayModel ddpayModel = info.ddpayModel;
        // With no ddpayModel nothing is launched and no callback ever fires.
        if (ddpayModel == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            // Concatenating with "" turns a null field into the text "null" instead of dropping
            // it; sign_type is put as is, and org.json removes the key when the value is null.
            jsonObject.put("merchant_id", "" + ddpayModel.merchant_id);
            jsonObject.put("noncestr", "" + ddpayModel.nonceStr);
            jsonObject.put("out_trade_no", "" + ddpayModel.out_trade_no);
            jsonObject.put("prepay_id", "" + ddpayModel.prepayid);
            jsonObject.put("sign", "" + ddpayModel.sign);
            jsonObject.put("sign_type", ddpayModel.sign_type);
            jsonObject.put("timestamp", "" + ddpayModel.timeStamp);

            try {
                // If reading suuid throws, device_no falls back to an empty string so the request
                // still goes out.
                String suuid = ParamUtil.getParam(mContext, "suuid");
                jsonObject.put("device_no", suuid);
            } catch (Exception e) {
                e.printStackTrace();
                jsonObject.put("device_no", "");
            }

            if (mUtmInfo != null) {
                // Gson writes the private fields of DidipayUtmInfo, skipping null ones by default,
                // and the result is re-parsed so it nests as an object rather than a string.
                jsonObject.put("utmInfo", new JSONObject(new Gson().toJson(mUtmInfo)));
            }

            // Outcomes map as success → onSuccess then PAY_SUCCESS, failed → onError(0) then
            // PAY_FAIL, cancel → onError(1) then PAY_CANCEL.
            DidiPayApi.startPay(mContext, jsonObject.toString(), new DiDiPayCallBack() {
                @Override
                public void onSuccess() {
                    PayLogger.info("PayMethod", "DidipayMethod", "onSuccess");
                    if (null != mCallBack) {
                        mCallBack.onSuccess();
                    }
                    notifyResult(ThirdPayResult.PAY_SUCCESS);
                }

                @Override
                public void onFailed() {
                    PayLogger.warn("PayMethod", "DidipayMethod", "onFailed");
                    notifyError(0, "");
                    notifyResult(ThirdPayResult.PAY_FAIL);
                }

                @Override
                public void onCancel() {
                    PayLogger.warn("PayMethod", "DidipayMethod", "onCancel");
                    notifyError(1, "");
                    notifyResult(ThirdPayResult.PAY_CANCEL);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Posting to the main looper before notifyResult does means onError runs ahead of onPayResult
     * on the main thread.
     */
    private void notifyError(final int code, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (null != mCallBack) {
                    mCallBack.onError(code, msg);
                }
            }
        });
    }

    @Override
    public int getPayType() {
        return 166;
    }

    @Override
    public <T> boolean isParamsValid(T data) {
        // Any input is accepted, null included.
        return true;
    }

    @Override
    public <T> boolean isSupported(T data) {
        return true;
    }
}
