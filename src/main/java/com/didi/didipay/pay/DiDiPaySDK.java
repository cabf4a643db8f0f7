/*
 * Each public call maps onto one DidipayServiceBridge method, with no state kept here. startPay
 * hands its DiDiPayCallBack straight on. Every other call wraps its DiDiPayCompleteCallBack with
 * forward, so the bridge always receives a non-null PayCallback. The caller's callback then gets
 * the code, message and extra info unchanged.
 */
package com.didi.didipay.pay;

import android.content.Context;

import com.didi.didipay.pay.model.pay.DDPSDKBindCardParams;
import com.didi.didipay.pay.model.pay.DDPSDKOpenBiometricViewParams;
import com.didi.didipay.pay.model.pay.DDPSDKPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.model.pay.DDPSDKSignCardPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;

import java.util.Map;

/**
 * The wallet's entry for other modules: each call opens its page through DidipayServiceBridge and
 * reports to the caller's DiDiPayCompleteCallBack (a null one is allowed).
 */
public final class DiDiPaySDK {
    private DiDiPaySDK() {
    }

    /** The page service takes no null callback; a null one gets a callback that drops the result. */
    private static PayCallback forward(final DiDiPayCompleteCallBack callBack) {
        // The null check runs when the page reports, not when the call is wrapped, so a null
        // caller gets a wrapper whose onComplete does nothing.
        return (code, message, extraInfo) -> {
            if (callBack != null) {
                callBack.onComplete(code, message, extraInfo);
            }
        };
    }

    public static void startPay(Context context, DDPSDKPayParams params, DiDiPayCallBack callBack) {
        // Only this call passes its callback on unwrapped, so a null DiDiPayCallBack reaches the
        // bridge as null.
        DidipayServiceBridge.pay(context, params, callBack);
    }

    public static void openCommonPage(Context context, DDPSDKPageParams params, DiDiPayCompleteCallBack callBack) {
        DidipayServiceBridge.openPage(context, params, forward(callBack));
    }

    public static void openBindCardPage(Context context, DDPSDKBindCardParams params, DiDiPayCompleteCallBack callBack) {
        DidipayServiceBridge.bindCard(context, params, forward(callBack));
    }

    public static void openSignPage(Context context, DDPSDKSignCardPageParams params, DiDiPayCompleteCallBack callBack) {
        DidipayServiceBridge.signCard(context, params, forward(callBack));
    }

    public static void openPageByUrl(Context context, String url, String token, Map<String, String> extInfo,
                                     DiDiPayCompleteCallBack callBack) {
        // The url, token and extInfo go to the bridge as given; only the callback is wrapped.
        DidipayServiceBridge.openUrlPage(context, url, token, extInfo, forward(callBack));
    }

    public static void verifyPassword(Context context, DDPSDKVerifyPwdPageParams params, DiDiPayCompleteCallBack callBack) {
        DidipayServiceBridge.verifyPwd(context, params, forward(callBack));
    }

    public static void handleBiometricPay(Context context, DDPSDKOpenBiometricViewParams params,
                                          DiDiPayCompleteCallBack callBack) {
        // Same wrapping as the other pages: the biometric result comes back through forward.
        DidipayServiceBridge.openBiometricView(context, params, forward(callBack));
    }
}
