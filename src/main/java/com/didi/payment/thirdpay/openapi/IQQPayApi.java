package com.didi.payment.thirdpay.openapi;

import android.content.Context;

import java.util.HashMap;

/**
 * QQ Wallet as the pay modules use it: register the app, pay and sign through QQ, with the
 * result coming back to the registered callback.
 */
public interface IQQPayApi {
    void registerApp(String appId);

    void unregisterApp();

    boolean isInstalled();

    boolean isSupportPay();

    boolean isSupportFreePay();

    void addCallback(IQQPayCallback callback);

    void removeCallback();

    void pay(HashMap<String, Object> paramMap);

    void sign(Context context, String signUrl);
}
