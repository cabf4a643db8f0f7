/*
 * Pay method of type 180 that either reports success at once or, when the prepay result type is
 * -1, runs the payment SDK's change flow to obtain a token. The request sends the token read
 * through PayParamUtils as JSON. The SDK listener sorts its result code into failure, success, or
 * anything else, which is treated as cancel. Each outcome informs the inherited mCallBack and also
 * calls notifyResult with the matching ThirdPayResult. Failure and cancel reach mCallBack via the
 * main looper, while success calls onTokenReceived directly on the listener's thread.
 */
package com.didi.universal.pay.sdk.method.change;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.payment.base.util.PayParamUtils;
import com.didi.paysdk_api.DidiPayApi;
import com.didi.paysdk_business_base.didipay.DDPSDKCode;
import com.didi.paysdk_business_base.didipay.DiDiPayResultListener;
import com.didi.universal.pay.sdk.method.internal.PayMethod;
import com.didi.universal.pay.sdk.method.model.PrepayInfo;
import com.didi.universal.pay.sdk.model.ThirdPayResult;

import java.util.Map;

import org.json.JSONObject;

public class ChangePayMethod extends PayMethod {


    public ChangePayMethod(Context context) {
        super(context);
    }

    @Override
    public int getPayType() {
        return 180;
    }

    @Override
    public <T> boolean isParamsValid(T t) {
        // Accepts any argument, including null, so validation never rejects this method.
        return true;
    }

    @Override
    public <T> boolean isSupported(T t) {
        return true;
    }

    @Override
    public void startPay(final PrepayInfo tempPrepayInfo) {
        // Only resultType -1 starts the token flow; any other value, for example 0, skips the SDK
        // and reports success. A null tempPrepayInfo throws NullPointerException here.
        if (tempPrepayInfo.resultType == -1) {
            requestToken();
        } else {
            if (mCallBack != null) {
                mCallBack.onSuccess();
            }
        }
    }

    private void requestToken() {
        try {
            JSONObject object = new JSONObject();
            object.put("token", PayParamUtils.getParam(mContext, "token"));
            DidiPayApi.startChange(mContext, object.toString(), new DiDiPayResultListener() {

                @Override
                public void onResult(DDPSDKCode code, String msg, Map result) {
                    String token = "";
                    // The null check comes first so getCode is never called on a null code; a null
                    // code counts as failure.
                    if (code == null || code.getCode() == DDPSDKCode.DDPSDKCodeFail.getCode() || code.getCode() == DDPSDKCode.DDPSDKCodeUnknow.getCode()) {
                        // failure
                        postCallBack(5, "");
                        // Failure goes to onError with code 5, and cancel below uses code 1.
                        notifyResult(ThirdPayResult.PAY_FAIL);
                    } else if (code.getCode() == DDPSDKCode.DDPSDKCodeSuccess.getCode()) {
                        // success
                        if (result != null && result.containsKey("token")) {
                            // The token stays "" when result is null or has no "token" key; a
                            // value that is not a String makes this cast throw ClassCastException.
                            token = (String) result.get("token");
                        }

                        if (mCallBack != null) {
                            mCallBack.onTokenReceived(token);
                        }
                        notifyResult(ThirdPayResult.PAY_SUCCESS);
                    } else {
                        // cancel
                        postCallBack(1, "");
                        notifyResult(ThirdPayResult.PAY_CANCEL);
                    }
                }
            });
        } catch (Exception e) {
            // When building the JSON or starting the SDK throws, only the stack trace is printed;
            // neither mCallBack nor notifyResult is called on this path.
            e.printStackTrace();
        }
    }

    /**
     * Always posts to the main looper, so onError runs on the UI thread whatever thread the SDK
     * replies on.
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
