package com.didi.payment.thirdpay.openapi;

import java.util.HashMap;

/**
 * WeChat Pay as the pay modules use it: register the app, pay, sign and verify through WeChat,
 * with the result coming back to the registered callback.
 */
public interface IWXPayApi {
    void registerApp(String appId);

    void unregisterApp();

    boolean isInstalled();

    boolean isSupportPay();

    boolean isSupportPayHK();

    boolean isSupportFreePay();

    boolean isSupportZZFFreePay();

    void addCallback(IWXPayCallback callback);

    void removeCallback();

    void pay(HashMap<String, Object> paramMap);

    void payHK(HashMap<String, Object> paramMap);

    void sign(String signUrl);

    void signNew(String signUrl);

    void zffSign(String businessType, String query);

    void verify(String toUserName, int webType, String extMsg);

    void verifyWithMiniApp(String miniProgId, int miniProgType, String path);
}
