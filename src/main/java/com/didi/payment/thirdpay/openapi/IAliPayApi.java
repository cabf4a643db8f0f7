package com.didi.payment.thirdpay.openapi;

import android.app.Activity;
import android.content.Context;

/**
 * Alipay as the pay modules use it: pay, sign and verify, with the result coming back to the
 * registered callback.
 */
public interface IAliPayApi {
    boolean isInstalled();

    void addCallback(IAliPayCallback callback);

    void removeCallback();

    void pay(Activity activity, String payString);

    void sign(Context context, String signUrl);

    void verify(Context context, String verifyUrl);
}
