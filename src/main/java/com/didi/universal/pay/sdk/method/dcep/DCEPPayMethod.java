/*
 * Pay method of type 302, marked direct, that sends a DCEPModel's order fields plus the inherited
 * mToken to DceppayApi.pay and relays the outcome. The SDK CallBack maps onto mCallBack: success
 * calls onSuccess directly, while error and cancel go through postCallBack to the main thread with
 * codes 0 and 1. Every branch also calls notifyResult with the matching ThirdPayResult. An
 * exception while building the request or starting the SDK is reported the same way as an SDK
 * error.
 */
package com.didi.universal.pay.sdk.method.dcep;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.payment.base.logger.PayLogger;
import com.didi.paysdk_api.DceppayApi;
import com.didi.paysdk_business_base.dceppay.CallBack;
import com.didi.universal.pay.sdk.method.internal.PayMethod;
import com.didi.universal.pay.sdk.method.model.DCEPModel;
import com.didi.universal.pay.sdk.method.model.PrepayInfo;
import com.didi.universal.pay.sdk.model.ThirdPayResult;

import java.util.Map;

import org.json.JSONObject;

public class DCEPPayMethod<T extends PrepayInfo> extends PayMethod {


    public DCEPPayMethod(Context context) {
        super(context);
    }

    @Override
    public int getPayType() {
        return 302;
    }

    @Override
    public <T> boolean isParamsValid(T t) {
        return true;
    }

    @Override
    public <T> boolean isSupported(T t) {
        return true;
    }

    @Override
    public boolean isDirect() {
        return true;
    }

    @Override
    public void startPay(PrepayInfo info) {
        // With no DCEPModel the method returns silently; neither mCallBack nor notifyResult is
        // called.
        final DCEPModel DCEPModel = info.DCEPModel;
        if (DCEPModel == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            // mToken comes from the PayMethod base, not from info, so it must be set before
            // startPay.
            object.put("token", mToken);
            object.put("payTicket", DCEPModel.payTicket);
            object.put("merchantId", DCEPModel.merchantId);
            object.put("orderNo", DCEPModel.orderNo);
            object.put("channelId", "303");
            object.put("cityId", DCEPModel.cityId);
            object.put("lat", DCEPModel.lat);
            object.put("lng", DCEPModel.lng);
            // Throws ClassCastException if mContext is not an Activity; the catch below logs it
            // and reports a failed result.
            DceppayApi.pay((Activity) mContext, object.toString(), new CallBack() {
                @Override
                public void onSuccess() {
                    // Success is not posted to the main looper, so onSuccess runs on whatever
                    // thread the SDK uses for this callback.
                    PayLogger.i("PayMethod", "DCEPPayMethod", "onSuccess");
                    if (mCallBack != null) {
                        mCallBack.onSuccess();
                    }
                    notifyResult(ThirdPayResult.PAY_SUCCESS);
                }

                @Override
                public void onError(String msg, Map extra) {
                    PayLogger.d("PayMethod", "DCEPPayMethod", "onError");
                    // Code 0 signals an error here, whereas ChangePayMethod uses 5 for failure.
                    postCallBack(0, "");
                    notifyResult(ThirdPayResult.PAY_FAIL);
                }

                @Override
                public void onCancel() {
                    PayLogger.d("PayMethod", "DCEPPayMethod", "onCancel");
                    postCallBack(1, "");
                    notifyResult(ThirdPayResult.PAY_CANCEL);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // The catch mirrors onError with code 0 and PAY_FAIL, so the caller sees a failure
            // rather than no answer.
            postCallBack(0, "");
            notifyResult(ThirdPayResult.PAY_FAIL);
        }
    }

    /**
     * Always posts to the main looper, so onError runs on the UI thread.
     */
    private void postCallBack(final int resultCode, final String token) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    mCallBack.onError(resultCode, token);
                }
            }
        });
    }
}
