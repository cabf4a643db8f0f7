/*
 * Contract that the pay SDK's entry points implement, covering payment, the SDK pages, password
 * checks and biometric pay. Page methods report through DiDiPayCompleteCallBack with a code,
 * message and map; startPay uses DiDiPayCallBack's three outcomes. Implementations are looked up
 * through DidipayServiceManger.getPayService, which may return null.
 */
package com.didi.didipay.pay.service;

import android.content.Context;

import com.didi.didipay.pay.DiDiPayCallBack;
import com.didi.didipay.pay.DiDiPayCompleteCallBack;
import com.didi.didipay.pay.model.pay.DDPSDKBindCardParams;
import com.didi.didipay.pay.model.pay.DDPSDKOpenBiometricViewParams;
import com.didi.didipay.pay.model.pay.DDPSDKPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.model.pay.DDPSDKSignCardPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;

import java.util.Map;

public interface IDidiPayService {
    void init(Context context);

    /**
     * 开始支付
     */
    void startPay(Context context, DDPSDKPayParams params, DiDiPayCallBack callBack);

    /**
     * 拉起 SDK 的 Page
     */
    void openCommonPage(Context context, DDPSDKPageParams params, DiDiPayCompleteCallBack callBack);

    /**
     * Opens the bind-card page; in DidiPayServiceImpl the result map also carries SDK info.
     */
    void openBindCardPage(Context context, DDPSDKBindCardParams params, DiDiPayCompleteCallBack callBack);

    /**
     * 开通服务页
     */
    void openSignPage(Context context, DDPSDKSignCardPageParams params, DiDiPayCompleteCallBack callBack);

    /**
     * 跳转 Page
     *
     * @param url        H5地址
     * @param extInfo    额外信息，可以不传
     */
    void openPageByUrl(Context context, String url, String token, Map<String, String> extInfo, DiDiPayCompleteCallBack callBack);

    /**
     * 拉起验证密码页
     */
    void verifyPassword(Context context, DDPSDKVerifyPwdPageParams params, DiDiPayCompleteCallBack callBack);


    /**
     * 生物识别支付
     *
     * @param payResult 开通参数
     */
    void handleBiometricPay(Context context, DDPSDKOpenBiometricViewParams payResult, DiDiPayCompleteCallBack callBack);


}
