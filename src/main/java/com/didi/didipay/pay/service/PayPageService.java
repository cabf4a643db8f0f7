/*
 * Declares the payment pages the SDK opens for callers: payment, generic pages, card binding, card
 * signing, native web, password verification and the biometric view. Each method takes a context,
 * a parameter object and a callback that receives the outcome.
 */
package com.didi.didipay.pay.service;

import android.content.Context;

import com.didi.didipay.pay.DiDiPayCallBack;
import com.didi.didipay.pay.PayCallback;
import com.didi.didipay.pay.model.pay.DDPSDKBindCardParams;
import com.didi.didipay.pay.model.pay.DDPSDKOpenBiometricViewParams;
import com.didi.didipay.pay.model.pay.DDPSDKPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.model.pay.DDPSDKSignCardPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;

import java.util.Map;

/**
 * 支付域对外能力
 */
public interface PayPageService {

    /**
     * Starts a payment whose outcome is reported as success, failure or cancel through
     * DiDiPayCallBack.
     */
    void pay2(Context context, DDPSDKPayParams payParams, DiDiPayCallBack callBack);

    void openPage(Context context, DDPSDKPageParams pageParams, PayCallback callback);

    /**
     * 绑卡
     */
    void bindCard(Context context, DDPSDKBindCardParams pageParams, PayCallback callback);

    /**
     * 签约
     */
    void signCard(Context context, DDPSDKSignCardPageParams pageParams, PayCallback callback);

    /**
     * 本地跳转WEB
     */
    void openNativeWeb(Context context, String url, String bizName, Map<String, String> params, PayCallback callback);

    /**
     * 验证支付密码
     */
    void verifyPwd(Context context, DDPSDKVerifyPwdPageParams pageParams, PayCallback callback);

    /**
     * Opens the biometric view described by pageParams and reports the outcome through the
     * PayCallback.
     */
    void openBiometric(Context context, DDPSDKOpenBiometricViewParams pageParams, PayCallback callback);

}
