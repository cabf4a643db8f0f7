/*
 * Forwards each public SDK action to a PayPageService found through the service loader. Each
 * method looks the service up again on every call and passes its arguments through without change.
 * The methods differ only in which service method they call, and some names differ: pay calls
 * pay2, openUrlPage calls openNativeWeb and openBiometricView calls openBiometric.
 */
package com.didi.didipay.pay;

import android.content.Context;

import com.didi.didipay.pay.model.pay.DDPSDKBindCardParams;
import com.didi.didipay.pay.model.pay.DDPSDKOpenBiometricViewParams;
import com.didi.didipay.pay.model.pay.DDPSDKPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.model.pay.DDPSDKSignCardPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.service.PayPageService;
import com.valrelin.function.utils.ServiceLoaderUtil;

import java.util.Map;

public class DidipayServiceBridge {


    /**
     * Loads the service fresh each time, so no reference to it is held between calls.
     */
    public static void pay(Context context, DDPSDKPayParams params, DiDiPayCallBack callback) {
        PayPageService payPageService = ServiceLoaderUtil.loadService(PayPageService.class);
        payPageService.pay2(context, params, callback);
    }

    public static void openPage(Context context, DDPSDKPageParams params, PayCallback callback) {
        PayPageService payPageService = ServiceLoaderUtil.loadService(PayPageService.class);
        payPageService.openPage(context, params, callback);
    }


    public static void bindCard(Context context, DDPSDKBindCardParams params, PayCallback callback) {
        PayPageService payPageService = ServiceLoaderUtil.loadService(PayPageService.class);
        payPageService.bindCard(context, params, callback);
    }


    public static void signCard(Context context, DDPSDKSignCardPageParams params, PayCallback callback) {
        PayPageService payPageService = ServiceLoaderUtil.loadService(PayPageService.class);
        payPageService.signCard(context, params, callback);
    }


    /**
     * Hands the url, token and extra info to the service's native web page as separate arguments.
     */
    public static void openUrlPage(Context context, String url, String token, Map<String, String> extInfo, PayCallback callback) {
        PayPageService payPageService = ServiceLoaderUtil.loadService(PayPageService.class);
        payPageService.openNativeWeb(context, url, token, extInfo, callback);
    }


    public static void verifyPwd(Context context, DDPSDKVerifyPwdPageParams params, PayCallback callback) {
        PayPageService payPageService = ServiceLoaderUtil.loadService(PayPageService.class);
        payPageService.verifyPwd(context, params, callback);
    }


    /**
     * Opens the service's biometric view with the given params.
     */
    public static void openBiometricView(Context context, DDPSDKOpenBiometricViewParams params, PayCallback callback) {
        PayPageService payPageService = ServiceLoaderUtil.loadService(PayPageService.class);
        payPageService.openBiometric(context, params, callback);
    }
}
