/*
 * Routes QQ Wallet calls to the QqPayInter registered in DRouter under ALIAS_QQPAY, looking it up
 * on each call. pay forwards and returns nothing. The three boolean checks forward context and
 * appId, and fall back to false after tracking an error when no service is routed.
 */
package com.didi.paysdk_api;

import android.content.Context;

import com.didi.drouter.api.DRouter;
import com.didi.paysdk_business_base.qqpay.QqPayInter;
import com.didi.raven.RavenSdk;

/**
 * qq钱包工具类提供qq钱包接口路由
 */
public class QqPayUtil {
    /**
     * 检测是否支持qq钱包支付
     * @return
     */
    public static boolean isSupportQqpay() {
        // Unlike checkSupport, this only tests that the module is routed, without consulting the
        // service or an appId.
        QqPayInter qqPayInter = DRouter.build(QqPayInter.class).setAlias("ALIAS_QQPAY").getService();
        if(qqPayInter != null){
            return true;
        }
        return false;
    }

    /**
     * 调起qq钱包支付
     * @param context
     * @param prepayInfo
     * @param showLoading
     */
    public static void pay(Context context, String prepayInfo, boolean showLoading) {
        QqPayInter qqPayInter = DRouter.build(QqPayInter.class).setAlias("ALIAS_QQPAY").getService();
        if(qqPayInter != null){
            // Nothing is returned or called back from here, so the caller gets no result from this
            // method.
            qqPayInter.pay(context, prepayInfo, showLoading);
        }else{
            RavenSdk.getInstance().trackError("1190", "qqpaysdk's method not found. [pay]", prepayInfo);
        }
    }

    /**
     * 检测是否支持qq支付
     * @return
     */
    public static boolean checkSupport(Context context, String appId) {
        QqPayInter qqPayInter = DRouter.build(QqPayInter.class).setAlias("ALIAS_QQPAY").getService();
        if(qqPayInter != null){
            // A false from the fallback looks the same as a real false from the service;
            // isSupportQqpay tells the two apart.
            return qqPayInter.checkSupport(context, appId);
        }else{
            RavenSdk.getInstance().trackError("1190", "qqpaysdk's method not found. [checkSupport]", appId);
        }
        return false;
    }

    /**
     * 检测是否Install qq钱包
     * @return
     */
    public static boolean isInstall(Context context, String appId) {
        QqPayInter qqPayInter = DRouter.build(QqPayInter.class).setAlias("ALIAS_QQPAY").getService();
        if(qqPayInter != null){
            // appId is forwarded unchanged and also serves as the error detail.
            return qqPayInter.isInstall(context, appId);
        }else{
            RavenSdk.getInstance().trackError("1190", "qqpaysdk's method not found. [isInstall]", appId);
        }
        return false;
    }

    /**
     * 查看是否支持qq支付api
     * @return
     */
    public static boolean isSupportApi(Context context, String appId) {
        QqPayInter qqPayInter = DRouter.build(QqPayInter.class).setAlias("ALIAS_QQPAY").getService();
        if(qqPayInter != null){
            return qqPayInter.isSupportApi(context, appId);
        }else{
            RavenSdk.getInstance().trackError("1190", "qqpaysdk's method not found. [isSupportApi", appId);
        }
        return false;
    }
}
