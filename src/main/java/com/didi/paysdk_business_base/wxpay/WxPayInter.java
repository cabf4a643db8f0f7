/*
 * Declares the Wx payment surface: capability checks, app registration and unregistration, and
 * calls for payment, signing and mini-app verification. None of the payment, signing or
 * verification calls return a value, so their outcome is not delivered through this interface.
 */
package com.didi.paysdk_business_base.wxpay;

import android.content.Context;

import java.util.HashMap;

public interface WxPayInter {
    boolean isInstall() ;

    boolean isSupportPay();

    boolean isSupportPayHK();

    boolean isSupportZZFFreePay();

    boolean isSupportFreePay();

    @Deprecated
    String getVersion(Context context) ;

    void registeApp(Context context, String appId);

    void unregistApp();

    void pay(HashMap<String, Object> payParams);

    void payHK(HashMap<String, Object> payParams);

    void sign(String payParam);

    void signNew(String payParam);

    void zffSign(String payParam, String channelType);

    void verifyWithMiniApp(String userName, int miniAppVersion, String path);
}
