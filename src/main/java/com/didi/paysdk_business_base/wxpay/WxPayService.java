/*
 * Contract that WxPayRouter resolves through DRouter. Registration, payment and signing calls
 * return nothing. The five capability and install checks return booleans, which the router
 * replaces with false when no implementation is found.
 */
package com.didi.paysdk_business_base.wxpay;

import android.content.Context;

import java.util.HashMap;

public interface WxPayService {
    void registerApp(Context context, String appId);

    void unregisterApp();

    void sign(String credentialJson);

    void signNew(String credentialStr);

    boolean isSupportPay();

    boolean isSupportPayHK();

    boolean isSupportFreePay();

    boolean isSupportZZFFreePay();

    boolean isInstall();

    void pay(HashMap<String, Object> parms);

    void signForBusiness(String businessType, String query);

    void signMiniProgram(String miniProgId, int miniProgType, String path);
}
