/*
 * Static entry points that start a signing flow. Each creates a new SignBankController on the
 * given activity and calls sign with a fixed first code, the caller's bizType and a fixed 2. The
 * three plain methods set no callbacks and return nothing. The three Controller variants register
 * their callbacks before calling sign and return the controller so the caller can keep it.
 */
package com.didi.sdk.pay.sign;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.pay.sign.controller.SignBankController;

/**
 * 接入签约sdk的对外开放入口
 */
@Deprecated
public class SignFacade {

    /**
     * 签约银行卡
     */
    public static void bindBankCard(FragmentActivity activity, int bizType) {
        // A fresh controller is made on every call, so no controller is shared between calls.
        SignBankController signController = new SignBankController(activity);
        signController.sign(136, bizType, 2);
    }

    /**
     * 微信签约免密支付
     */
    public static void bindWechatSign(FragmentActivity activity, int bizType) {
        SignBankController signController = new SignBankController(activity);
        signController.sign(133, bizType, 2);
    }

    /**
     * 支付宝签约免密支付
     */
    public static void bindAlipaySign(FragmentActivity activity, int bizType) {
        SignBankController signController = new SignBankController(activity);
        signController.sign(134, bizType, 2);
    }

    /**
     * 签约银行卡
     */
    public static SignBankController bindBankCardController(FragmentActivity activity, int bizType, SignBankController.SigningCallback signingCallback) {
        SignBankController signController = new SignBankController(activity);
        // Only the signing callback is set here. Unlike the two variants below, this one takes no
        // SignCallback.
        signController.setSigningCallback(signingCallback);
        // Uses the same codes as bindBankCard, so the two differ only in the callback and in the
        // returned controller.
        signController.sign(136, bizType, 2);
        return signController;
    }

    /**
     * 微信签约免密支付
     */
    public static SignBankController bindWechatSignController(FragmentActivity activity, int bizType, SignBankController.SigningCallback signingCallback, SignBankController.SignCallback signCallback) {
        SignBankController signController = new SignBankController(activity);
        signController.setSigningCallback(signingCallback);
        signController.setSignCallback(signCallback);
        // Same codes as bindWechatSign, with both callbacks registered first.
        signController.sign(133, bizType, 2);
        return signController;
    }

    /**
     * 支付宝签约免密支付
     */
    public static SignBankController bindAlipaySignController(FragmentActivity activity, int bizType, SignBankController.SigningCallback signingCallback, SignBankController.SignCallback signCallback) {
        SignBankController signController = new SignBankController(activity);
        signController.setSigningCallback(signingCallback);
        signController.setSignCallback(signCallback);
        // Same codes as bindAlipaySign. Across all flows only the first argument varies; bizType
        // passes through and the last is always 2.
        signController.sign(134, bizType, 2);
        return signController;
    }


}
