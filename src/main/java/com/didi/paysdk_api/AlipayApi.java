/*
 * Static entry points to an Alipay service found through DRouter under the alias ALIAS_ALIPAY; the
 * lookup is repeated on every call.
 */
package com.didi.paysdk_api;

import android.app.Activity;

import com.didi.drouter.api.DRouter;
import com.didi.paysdk_business_base.alipay.AliPayInter;
import com.didi.raven.RavenSdk;

import java.util.HashMap;
import java.util.Map;

public class AlipayApi {
    public static String pay(Activity activity, String orderInfo, boolean rsa2) {
        AliPayInter aliPayInter = DRouter.build(AliPayInter.class).setAlias("ALIAS_ALIPAY").getService();
        // If no implementation is registered, the error is tracked with the order info and an
        // empty string is returned instead of a pay result.
        if (aliPayInter == null) {
            RavenSdk.getInstance().trackError("1190", "alipaysdk's method not found. [pay]", orderInfo);
            return "";
        }
        return aliPayInter.pay(activity, orderInfo, rsa2);
    }

    public static Map<String, String> payV2(Activity activity ,String orderInfo,boolean rsa){
        AliPayInter aliPayInter = DRouter.build(AliPayInter.class).setAlias("ALIAS_ALIPAY").getService();
        // Missing service: the error is tracked and a new empty map is returned.
        if (aliPayInter == null) {
            RavenSdk.getInstance().trackError("1190", "alipaysdk's method not found. [payV2]", orderInfo);
            return new HashMap<>();
        }
        return aliPayInter.payV2(activity, orderInfo, rsa);
    }
}
