/*
 * Forwards wallet and payment page requests to the service DRouter finds under the alias
 * ALIAS_DIDIPAY, looked up again on every call. Each method either passes its arguments to one
 * service method or, when no service is registered, tracks an error with the url or order info and
 * returns without calling the listener or callback, so callers get no result in that case.
 */
package com.didi.paysdk_api;

import android.content.Context;

import com.didi.drouter.api.DRouter;
import com.didi.paysdk_business_base.didipay.DiDiPayCallBack;
import com.didi.paysdk_business_base.didipay.DiDiPayResultListener;
import com.didi.paysdk_business_base.didipay.DiDiPayService;
import com.didi.raven.RavenSdk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DidiPayApi {
    //主动调用支付接口
    public static void startPay(Context context, String orderinfo, DiDiPayCallBack callback){
        DiDiPayService service = DRouter.build(DiDiPayService.class).setAlias("ALIAS_DIDIPAY").getService();
        if (service == null) {
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [startPay]", orderinfo);
        } else {
            // Passes the order info straight to the service's pay.
            service.pay(context, orderinfo, callback);
        }
    }

    /**
     * Opens a url through the service's payWithListener; results arrive on listener.
     */
    public static void openCommonPage(Context context,String url,DiDiPayResultListener listener){
        DiDiPayService service = DRouter.build(DiDiPayService.class).setAlias("ALIAS_DIDIPAY").getService();
        if (service == null) {
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [openCommonPage]", url);
        } else {
            service.payWithListener(context, url, listener);
        }
    }

    public static void openPageByUrl(Context context,String url,String orderinfo,Map<String,String> extInfo,DiDiPayResultListener listener){
        DiDiPayService service = DRouter.build(DiDiPayService.class).setAlias("ALIAS_DIDIPAY").getService();
        if (service == null) {
            // The tracked message joins the url with extInfo serialized as JSON; orderinfo is not
            // included.
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [openPageByUrl]", "url = " + url + ", extInfo = " + new JSONObject(extInfo).toString());
        } else {
            // Forwards url, order info and extra map together to payWithParams.
            service.payWithParams(context, url, orderinfo, extInfo, listener);
        }
    }

    //跳转到绑卡页面
    public static void openBindCardPage(Context context,String url,DiDiPayResultListener listener){
        DiDiPayService service = DRouter.build(DiDiPayService.class).setAlias("ALIAS_DIDIPAY").getService();
        if (service == null) {
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [openBindCardPage]", url);
        } else {
            // Forwards to the service's queryStatus with the url and listener.
            service.queryStatus(context, url, listener);
        }
    }

    //跳转到密码验证页面
    public static void verifyPassword(Context context,String url,DiDiPayResultListener listener){
        DiDiPayService service = DRouter.build(DiDiPayService.class).setAlias("ALIAS_DIDIPAY").getService();
        if (service == null) {
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [verifyPassword]", url);
        } else {
            // Forwards to the service's bindCard with the url and listener.
            service.bindCard(context, url, listener);
        }
    }

    //跳转到人脸识别页面
    public static void startFaceAuth(Context context,String url,DiDiPayResultListener listener){
        DiDiPayService service = DRouter.build(DiDiPayService.class).setAlias("ALIAS_DIDIPAY").getService();
        if (service == null) {
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [startFaceAuth]", url);
        } else {
            // Forwards to the service's unbindCard with the url and listener.
            service.unbindCard(context, url, listener);
        }
    }

    /**
     * Forwards the url and listener to the service's queryBalance.
     */
    public static void handleBiometricPay(Context context,String url,DiDiPayResultListener listener){
        DiDiPayService service = DRouter.build(DiDiPayService.class).setAlias("ALIAS_DIDIPAY").getService();
        if (service == null) {
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [handleBiometricPay]", url);
        } else {
            service.queryBalance(context, url, listener);
        }
    }

    /**
     * Sends a request with body params and a header map through the service's payWithExtras; only
     * the url goes into the error track.
     */
    public static void signPayChannel(Context context, String url, HashMap<String,Object> params, HashMap<String,String>header, DiDiPayResultListener listener){
        DiDiPayService service = DRouter.build(DiDiPayService.class).setAlias("ALIAS_DIDIPAY").getService();
        if (service == null) {
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [signPayChannel]", url);
        } else {
            service.payWithExtras(context, url, params, header, listener);
        }
    }

    /**
     * Forwards the url and listener to the service's refund.
     */
    public static void openResultPageWithParams(Context context,String url,DiDiPayResultListener listener){
        DiDiPayService service = DRouter.build(DiDiPayService.class).setAlias("ALIAS_DIDIPAY").getService();
        if (service == null) {
            RavenSdk.getInstance().trackError("1190", "didipaysdk's method not found. [openResultPageWithParams]", url);
        } else {
            service.refund(context, url, listener);
        }
    }
}
