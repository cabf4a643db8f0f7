/*
 * Verifies the payment password before prepaying an order. pay calls verifyPassword only when
 * resultType is -1, while start sets the working fields and calls it directly. verifyPassword
 * opens the native password page with a signature token. On success it passes the returned token
 * and tradeNo to payService.prepay, which reports to resultCallback. Cancel becomes failure code 1
 * and any other outcome code 5, posted to the main thread.
 */
package com.didi.unifiedPay.sdk.verify;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.sdk.pay.base.PayBridge;
import com.didi.sdk.payment.UnsupportException;
import com.didi.unifiedPay.sdk.internal.PayChannel;
import com.didi.unifiedPay.sdk.internal.PayError;
import com.didi.unifiedPay.sdk.internal.ResultCallback;
import com.didi.unifiedPay.sdk.model.PrepayInfo;
import com.didi.unifiedPay.sdk.net.pay.PayService;

import java.util.Map;

public class PwdVerifyMethod extends PayChannel {

    @Override
    protected <T> boolean isSupported(T prepayInfo) {
        return true;
    }

    @Override
    protected <T> boolean isReady(T prepayInfo) throws UnsupportException {
        return true;
    }

    @Override
    public boolean pay(PrepayInfo prepayInfo) {
        if (super.pay(prepayInfo)) {
            // Any other resultType returns true without verifying or notifying.
            if (prepayInfo.resultType == -1) {
                verifyPassword();
            }
            return true;
        }
        return false;
    }

    public void start(Activity activity, PayService payService, String tradeId, ResultCallback<PrepayInfo> callback) {
        // All four fields must be set before verifyPassword, which reads context for the page and
        // payService, tradeNo and resultCallback for the prepay.
        context = activity;
        this.payService = payService;
        this.resultCallback = callback;
        this.tradeNo = tradeId;
        verifyPassword();
    }

    private void verifyPassword() {
        DDPSDKVerifyPwdPageParams verifyPageParams = new DDPSDKVerifyPwdPageParams();
        // The page is given the signature from PayBridge for the current context as its token.
        verifyPageParams.token = PayBridge.getInstance().getSignature(context);
        DidipayPageSDK.verifyPwdNativeWithParams(context, verifyPageParams, new DidipayPageSDK.CompletionCallBack() {
            @Override
            public void onComplete(DDPSDKCode code, String message, Map result) {
                if (code == DDPSDKCode.DDPSDKCodeSuccess) {
                    // Falls back to an empty token when the result map is null or has no "token"
                    // key, and prepay is still called; a non-String value there throws
                    // ClassCastException.
                    String verifyResult = "";
                    if (result != null && result.containsKey("token")) {
                        verifyResult = (String) result.get("token");
                    }
                    payService.prepay(tradeNo, verifyResult, resultCallback);
                } else if (code == DDPSDKCode.DDPSDKCodeCancel) { // 用户取消
                    notifyResult(1, message);
                } else {
                    // Every code other than success or cancel becomes failure code 5, with the
                    // SDK's message passed through.
                    notifyResult(5, message);
                }
            }
        });
    }

    private void notifyResult(final int code, final String msg) {
        // Posts to the main looper so failure callbacks reach the UI thread whatever thread the
        // SDK completes on.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onFailure(new PayError(code), msg);
            }
        });
    }

}
