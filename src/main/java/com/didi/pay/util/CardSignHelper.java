/*
 * Starts card or payment-method signing flows through the sign API and turns each outcome into a
 * ResultCallback code. Each entry point fills a SignParam with a channel, a bind type and, for
 * card signing, a card parameter object. It then calls sign with a new completion callback and
 * routes onResult through notifyResult. onSuccess is left empty, so results reach the caller only
 * through onResult; the entry points differ only in where channel and bind type come from.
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

public class CardSignHelper {

    /**
     * Builds a card-signing request from the order data in param; param must not be null.
     * terminalId 7 selects the global card parameter type and any other value the standard one;
     * both branches otherwise set the same fields.
     */
    public static void signVisa(final Activity activity, VisaSignParam param, final ResultCallback callback) {
        if (param.terminalId == 7) {
            SignParam signParam = new SignParam();
            // The outer bind type is fixed at 4, while the card parameter carries the caller's own
            // bind type.
            signParam.bindType = 4;
            signParam.channelId = param.channelId;
            DidiGlobalAddCardData.AddCardParam cardParam = new DidiGlobalAddCardData.AddCardParam();
            cardParam.bindType = param.bindType;
            cardParam.orderId = param.oid;
            // Marks the card flow as signing after an order exists, with that order id attached.
            cardParam.isSignAfterOrder = true;
            // Concatenation turns the numeric business id into its decimal string, e.g. 260
            // becomes "260".
            cardParam.productLine = "" + param.bid;
            signParam.globalCreditCardParam = cardParam;
            SignApiFactory.create().sign(activity, signParam, new SignCompleteCallback() {
                @Override
                public void onResult(int code, String msg, String channelId) {
                    notifyResult(code, msg, null, callback);
                }

                // Left empty: the outcome is reported only via onResult.
                @Override
                public void onSuccess() {

                }
            });
        } else {
            SignParam signParam = new SignParam();
            signParam.bindType = 4;
            signParam.channelId = param.channelId;
            DidiAddCardData.Param cardParam = new DidiAddCardData.Param();
            cardParam.bindType = param.bindType;
            cardParam.orderId = param.oid;
            cardParam.isSignAfterOrder = true;
            cardParam.productLine = "" + param.bid;
            signParam.creditCardParam = cardParam;
            SignApiFactory.create().sign(activity, signParam, new SignCompleteCallback() {
                @Override
                public void onResult(int code, String msg, String channelId) {
                    notifyResult(code, msg, null, callback);
                }

                @Override
                public void onSuccess() {

                }
            });
        }
    }

    /**
     * Signs with the caller's bind type on fixed channel 162.
     */
    public static void signWithBindType(final Activity activity, int bindType,
                                        final ResultCallback callback) {
        SignParam signParam = new SignParam();
        signParam.bindType = bindType;
        signParam.channelId = 162;
        SignApiFactory.create().sign(activity, signParam, new SignCompleteCallback() {
            @Override
            public void onResult(int code, String msg, String channelId) {
                notifyResult(code, msg, null, callback);
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * Signs with both channel and bind type supplied by the caller.
     */
    public static void signWithChannel(Activity activity, int channel, int bindType,
                                       final ResultCallback callback) {
        SignParam signParam = new SignParam();
        signParam.channelId = channel;
        signParam.bindType = bindType;
        SignApiFactory.create().sign(activity, signParam, new SignCompleteCallback() {
            @Override
            public void onResult(int code, String msg, String channelId) {
                notifyResult(code, msg, null, callback);
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * Signs with fixed channel 161 and bind type 4.
     */
    public static void signDefault(Activity activity, final ResultCallback callback) {
        SignParam signParam = new SignParam();
        signParam.channelId = 161;
        signParam.bindType = 4;
        SignApiFactory.create().sign(activity, signParam, new SignCompleteCallback() {
            @Override
            public void onResult(int code, String msg, String channelId) {
                notifyResult(code, msg, null, callback);
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * Maps sign codes to callback codes: 0 and 1 become 0, -1 becomes 2, and any other code
     * becomes 1, so a code of 5 reports 1. Message and result pass through unchanged, and a null
     * callback drops the outcome.
     */
    private static void notifyResult(int code, String msg, Map<String, Object> result,
                                     ResultCallback callback) {
        if (callback != null) {
            if (code == 0 || code == 1) {
                callback.onResult(0, msg, result);
            } else if (code == -1) {
                callback.onResult(2, msg, result);
            } else {
                callback.onResult(1, msg, result);
            }
        }
    }

}
