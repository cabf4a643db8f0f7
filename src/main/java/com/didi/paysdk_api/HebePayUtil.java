/*
 * Routes Hebe payment calls to the HebePayInter registered in DRouter under ALIAS_HEBEPAY,
 * resolving it on each call; when none is found, each method tracks an error with RavenSdk and
 * returns without calling its callback.
 */
package com.didi.paysdk_api;

import android.app.Activity;

import com.didi.drouter.api.DRouter;
import com.didi.paysdk_business_base.hebe.FreePwdCallBack;
import com.didi.paysdk_business_base.hebe.HebeCallBack;
import com.didi.paysdk_business_base.hebe.HebePayInter;
import com.didi.paysdk_business_base.hebe.PayCallBack;
import com.didi.raven.RavenSdk;

/**
 * Hebe支付工具类提供Hebe支付接口路由
 */
public class HebePayUtil {
    /**
     * 检测支持Hebe支付
     * @return
     */
    public static boolean isSupportHebepay() {
        // Only checks that a routed implementation exists.
        HebePayInter hebePayInter = DRouter.build(HebePayInter.class).setAlias("ALIAS_HEBEPAY").getService();
        if(hebePayInter != null){
            return true;
        }
        return false;
    }

    /**
     * 调起Hebe支付
     * @param activity
     * @param prepayInfo
     * @param callBack
     */
    public static void payNew(Activity activity, String prepayInfo, HebeCallBack callBack) {
        // payNew takes a HebeCallBack, while pay takes a JSON request string and a PayCallBack;
        // the two call different service methods.
        HebePayInter hebePayInter = DRouter.build(HebePayInter.class).setAlias("ALIAS_HEBEPAY").getService();
        if(hebePayInter != null){
            hebePayInter.payNew(activity, prepayInfo, callBack);
        }else{
            RavenSdk.getInstance().trackError("1190", "hebepaysdk's method not found. [payNew]", prepayInfo);
        }
    }

    /**
     * 调起开通Hebe免密支付的流程
     * @param activity
     * @param callBack
     */
    public static void freePwd(Activity activity, FreePwdCallBack callBack) {
        HebePayInter hebePayInter = DRouter.build(HebePayInter.class).setAlias("ALIAS_HEBEPAY").getService();
        if(hebePayInter != null){
            hebePayInter.freePwd(activity, callBack);
        }else{
            // freePwd takes no input string, so no request data is reported with the error.
            RavenSdk.getInstance().trackError("1190", "hebepaysdk's method not found. [freePwd]", "");
        }
    }

    /**
     * 调起Hebe支付
     * @param activity
     * @param payRequestJson
     * @param callBack
     */
    public static void pay(Activity activity, String payRequestJson, PayCallBack callBack) {
        HebePayInter hebePayInter = DRouter.build(HebePayInter.class).setAlias("ALIAS_HEBEPAY").getService();
        if(hebePayInter != null){
            hebePayInter.pay(activity, payRequestJson, callBack);
        }else{
            // payRequestJson is forwarded unparsed and reused as-is as the error detail.
            RavenSdk.getInstance().trackError("1190", "hebepaysdk's method not found. [pay]", payRequestJson);
        }
    }
}
