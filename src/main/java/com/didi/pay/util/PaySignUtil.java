/*
 * Starts payment-method signing flows through SignApiFactory and normalizes their results. Each
 * goSign method fills a SignParam with a channel and bind type, starts the sign flow on the given
 * Activity, and relies only on onResult, which forwards to handleSignResult; every onSuccess is
 * empty. handleSignResult turns the SDK error number into a three-way code for the ResultCallback:
 * 0 success, 1 error, 2 cancel.
 */
package com.didi.pay.util;

import android.app.Activity;

import com.didi.pay.method.ResultCallback;
import com.didi.pay.model.VisaSignParam;
import com.didi.payment.creditcard.open.DidiGlobalAddCardData;
import com.didi.payment.creditcard.open.feature.DidiAddCardData;
import com.didi.payment.paymethod.open.SignApiFactory;
import com.didi.payment.paymethod.open.callback.SignCompleteCallback;
import com.didi.payment.paymethod.open.param.SignParam;

import java.util.Map;

public class PaySignUtil {
    /**
     * 签约VISA卡
     */
    public static void goSignVisa(final Activity activity, final VisaSignParam param, final ResultCallback callback) {

        // param must be non-null. Terminal 7 uses the global add-card model in
        // globalCreditCardParam. Every other terminal uses DidiAddCardData.Param in
        // creditCardParam, with otherwise identical fields.
        if(param.terminalId == 7) {
            SignParam signParam = new SignParam();
            // The sign request's bindType is fixed at 4, while the card's own bindType comes from
            // param.
            signParam.bindType = 4;
            signParam.channelId = param.channelId;
            DidiGlobalAddCardData.AddCardParam addCardParam = new DidiGlobalAddCardData.AddCardParam();
            addCardParam.bindType = param.bindType;
            addCardParam.orderId = param.oid;
            addCardParam.isSignAfterOrder = true;
            // Concatenation turns the numeric bid into text; for example, bid 260 becomes "260".
            addCardParam.productLine = "" + param.bid;
            signParam.globalCreditCardParam = addCardParam;
            SignApiFactory.create().sign(activity, signParam, new SignCompleteCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onResult(int errNo, String errMsg, String s2) {
                    // The third string from the SDK is dropped, and the data passed on is always
                    // null.
                    handleSignResult(errNo, errMsg, null, callback);
                }
            });
        } else {
            SignParam signParam = new SignParam();
            signParam.bindType = 4;
            signParam.channelId = param.channelId;
            DidiAddCardData.Param addCardParam = new DidiAddCardData.Param();
            addCardParam.bindType = param.bindType;
            addCardParam.orderId = param.oid;
            addCardParam.isSignAfterOrder = true;
            addCardParam.productLine = "" + param.bid;
            signParam.creditCardParam = addCardParam;
            SignApiFactory.create().sign(activity, signParam, new SignCompleteCallback() {
                @Override
                public void onSuccess() {

                }
                @Override
                public void onResult(int errNo, String errMsg, String s2) {
                    handleSignResult(errNo, errMsg, null, callback);
                }
            });
        }
    }

    /**
     * 兆富通快速签约
     */
    public static void goSignZft(final Activity activity, int bindType, final ResultCallback callback) {
        SignParam signParam = new SignParam();
        signParam.bindType = bindType;
        // The channel is fixed at 162; only the bind type varies by caller.
        signParam.channelId = 162;
        SignApiFactory.create().sign(activity, signParam, new SignCompleteCallback() {
            @Override
            public void onSuccess() {

            }
            @Override
            public void onResult(int errNo, String errMsg, String s2) {
                handleSignResult(errNo, errMsg, null, callback);
            }
        });
    }

    /**
     * PayPal快速签约
     */
    public static void goSignPayPal(final Activity activity, final int channelId, final int bindType, final ResultCallback callback) {
        SignParam signParam = new SignParam();
        // Both channel and bind type come from the caller, so this method can start the sign flow
        // for any channel.
        signParam.channelId = channelId;
        signParam.bindType = bindType;
        SignApiFactory.create().sign(activity, signParam, new SignCompleteCallback() {
            @Override
            public void onSuccess() {

            }
            @Override
            public void onResult(int errNo, String errMsg, String s2) {
                handleSignResult(errNo, errMsg, null, callback);
            }
        });
    }

    public static void goSignDDCredit(final Activity activity, final ResultCallback callback) {
        SignParam signParam = new SignParam();
        // Uses the same bind type 4 as the card flows, on fixed channel 161.
        signParam.bindType = 4;
        signParam.channelId = 161;
        SignApiFactory.create().sign(activity, signParam, new SignCompleteCallback() {
            @Override
            public void onSuccess() {

            }
            @Override
            public void onResult(int errNo, String errMsg, String s2) {
                handleSignResult(errNo, errMsg, null, callback);
            }
        });
    }

    /**
     * A null callback silently drops the result. Example: errNo 0 and 1 both map to 0, errNo -1
     * maps to 2, and errNo 5 or -2 maps to 1. errMsg and data pass through unchanged.
     */
    private static void handleSignResult(int errNo, String errMsg, Map<String, Object> data, ResultCallback callback) {
        if (callback == null) return;
        if (errNo == 0 || errNo == 1) {
            //签约成功
            callback.onResult(0, errMsg, data);
        } else if (errNo == -1) {
            //取消
            callback.onResult(2, errMsg, data);
        } else {
            //异常
            callback.onResult(1, errMsg, data);
        }
    }

}
