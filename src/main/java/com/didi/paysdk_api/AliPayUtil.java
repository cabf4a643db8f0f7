/*
 * Routes Alipay calls to the AliPayInter implementation that DRouter has registered under the
 * alias ALIAS_ALIPAY, looking it up again on every call. When no service is found, pay and payV2
 * report an error through RavenSdk with the prepay info and return an empty result instead of
 * throwing.
 */
package com.didi.paysdk_api;

import android.app.Activity;

import com.didi.drouter.api.DRouter;
import com.didi.paysdk_business_base.alipay.AliPayInter;
import com.didi.raven.RavenSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝工具类提供支付宝接口路由
 */
public class AliPayUtil {
    /**
     * 检测是否支持支付宝支付
     * @return
     */
    public static boolean isSupportAlipay() {
        // Support here means only that a routed implementation exists; nothing else is probed.
        AliPayInter aliPayInter = DRouter.build(AliPayInter.class).setAlias("ALIAS_ALIPAY").getService();
        if(aliPayInter != null){
            return true;
        }
        return false;
    }

    /**
     * 调起支付宝支付
     * @param activity
     * @param prepayInfo
     * @param showLoading
     * @return
     */
    public static String pay(Activity activity, String prepayInfo, boolean showLoading) {
        AliPayInter aliPayInter = DRouter.build(AliPayInter.class).setAlias("ALIAS_ALIPAY").getService();
        if(aliPayInter != null){
            return aliPayInter.pay(activity, prepayInfo, showLoading);
        }else{
            RavenSdk.getInstance().trackError("1190", "alipaysdk's method not found. [pay]", prepayInfo);
        }
        return "";
    }

    /**
     * 调起支付宝支付
     * @param activity
     * @param prepayInfo
     * @param showLoading
     * @return
     */
    public static Map<String, String> payV2(Activity activity, String prepayInfo, boolean showLoading) {
        AliPayInter aliPayInter = DRouter.build(AliPayInter.class).setAlias("ALIAS_ALIPAY").getService();
        if(aliPayInter != null){
            return aliPayInter.payV2(activity, prepayInfo, showLoading);
        }else{
            RavenSdk.getInstance().trackError("1190", "alipaysdk's method not found. [payV2]", prepayInfo);
        }
        // Fallback is a new empty HashMap, so callers can read it without a null check.
        return new HashMap<String, String>();
    }
}
