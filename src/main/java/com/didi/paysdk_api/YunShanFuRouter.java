/*
 * Starts a payment through the YunShanFuService that DRouter resolves under ALIAS_YUNSHANFU,
 * looking it up on each call. If none is found, only an error with code 1190 is reported through
 * RavenSdk, and the payment is not started.
 */
package com.didi.paysdk_api;

import android.app.Activity;

import com.didi.drouter.api.DRouter;
import com.didi.paysdk_business_base.yunshanfu.YunShanFuService;
import com.didi.raven.RavenSdk;

public class YunShanFuRouter {
    public static void startPay(Activity activity, String orderId, String payType, String patchFee, String payContext) {
        YunShanFuService yunShanFuService = DRouter.build(YunShanFuService.class).setAlias("ALIAS_YUNSHANFU").getService();
        if (yunShanFuService == null) {
            // Only patchFee is attached to the report; orderId, payType and payContext are left
            // out.
            RavenSdk.getInstance().trackError("1190", "yunshanfupaysdk's method not found. [startPay]", patchFee);
        } else {
            yunShanFuService.startPay(activity, orderId, payType, patchFee, payContext);
        }
    }

}
