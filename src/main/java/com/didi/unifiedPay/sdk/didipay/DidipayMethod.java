/*
 * Pays through DidipayTask by copying the fields of ddpayModel into a DDPSDKPayParams. It then
 * hands the params to the SDK with a callback. That callback maps onSuccess to notifySuccess,
 * onFailed to failure code 0 and onCancel to code 1, posting failures to the main thread. Because
 * isSupported and isReady always return true, the null check on ddpayModel is this class's only
 * gate beyond super.pay.
 */
package com.didi.unifiedPay.sdk.didipay;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.didi.didipay.pay.DidipayTask;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.sdk.payment.UnsupportException;
import com.didi.unifiedPay.sdk.internal.PayChannel;
import com.didi.unifiedPay.sdk.internal.PayError;
import com.didi.unifiedPay.sdk.model.DidipayModel;
import com.didi.unifiedPay.sdk.model.PrepayInfo;
import com.didichuxing.security.safecollector.AppInfoUtil;

public class DidipayMethod<T extends PrepayInfo> extends PayChannel {

    @Override
    protected <T> boolean isSupported(T prepayInfo) {
        return true;
    }

    @Override
    public boolean pay(PrepayInfo prepayInfo) {
        if (super.pay(prepayInfo)) {
            DidipayModel payModel = prepayInfo.ddpayModel;
            // A missing model returns false without notifying the callback.
            if (payModel == null) {
                return false;
            }
            DDPSDKPayParams params = new DDPSDKPayParams();
            // Appending "" turns each field into text, so a value 42 becomes "42" and a null field
            // becomes the text "null".
            params.merchant_id = payModel.merchant_id + "";
            params.noncestr = payModel.nonceStr + "";
            params.out_trade_no = payModel.out_trade_no + "";
            params.prepay_id = payModel.prepayid + "";
            params.sign = payModel.sign + "";
            params.timestamp = payModel.timeStamp + "";
            try {
                // If the device number lookup throws, an empty string is used and the payment
                // still goes ahead.
                params.device_no = AppInfoUtil.getDeviceNo(context);
            } catch (Exception e) {
                params.device_no = "";
                e.printStackTrace();
            }
            // Copied without conversion, so a null sign_type stays null.
            params.sign_type = payModel.sign_type;

            DidipayTask.CallBack callBack = new DidipayTask.CallBack() {

                @Override
                public void onSuccess() {
                    Log.d("didipayMethod", "onSuccess");
                    notifySuccess();
                }

                @Override
                public void onFailed() {
                    Log.e("didipayMethod", "onFailed");
                    notifyResult(0, "");
                }

                @Override
                public void onCancel() {
                    notifyResult(1, "");
                    Log.e("didipayMethod", "onCancel");
                }
            };

            // Returns true once the request is handed off; the result arrives only through
            // callBack.
            DidipayTask.getInstance().pay(context, params, callBack);
            return true;
        }
        return false;
    }

    private void notifyResult(final int code, final String msg) {
        // Moves failure callbacks onto the UI thread, whatever thread the SDK calls back on;
        // callback is checked only when the runnable runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onFailure(new PayError(code), msg);
            }
        });
    }

    @Override
    protected <T> boolean isReady(T prepayInfo) throws UnsupportException {
        return true;
    }
}
