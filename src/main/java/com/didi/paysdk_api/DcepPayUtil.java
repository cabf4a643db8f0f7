/*
 * Routes digital RMB payment to the DcepPayService registered in DRouter under ALIAS_DCEPPAY,
 * resolving it on each call.
 */
package com.didi.paysdk_api;

import android.app.Activity;

import com.didi.drouter.api.DRouter;
import com.didi.paysdk_business_base.dceppay.CallBack;
import com.didi.paysdk_business_base.dceppay.DcepPayService;
import com.didi.raven.RavenSdk;

/**
 * 数字人民币工具类提供数字人民币接口路由
 */
public class DcepPayUtil {
    /**
     * 检测是否支持数字人民币支付
     * @return
     */
    public static boolean isSupportDceppay() {
        // A non-null lookup is the whole support test.
        DcepPayService dcepPayService = DRouter.build(DcepPayService.class).setAlias("ALIAS_DCEPPAY").getService();
        if(dcepPayService != null){
            return true;
        }
        return false;
    }

    /**
     * 调起数字人民币支付
     * @param activity
     * @param payParam
     * @param callBack
     */
    public static void pay(Activity activity, String payParam, CallBack callBack) {
        DcepPayService dcepPayService = DRouter.build(DcepPayService.class).setAlias("ALIAS_DCEPPAY").getService();
        if(dcepPayService != null){
            // The result comes back only through callBack; when no service is routed, callBack is
            // never called and only an error is tracked.
            dcepPayService.startPay(activity, payParam, callBack);
        }else{
            RavenSdk.getInstance().trackError("1190", "dceppaysdk's method not found. [pay]", payParam);
        }
    }
}
