/*
 * Starts a DCEP payment through the service DRouter finds under ALIAS_DCEPPAY, or tracks an error
 * when none is registered.
 */
package com.didi.paysdk_api;

import android.app.Activity;

import com.didi.drouter.api.DRouter;
import com.didi.paysdk_business_base.dceppay.CallBack;
import com.didi.paysdk_business_base.dceppay.DcepPayService;
import com.didi.raven.RavenSdk;

public class DceppayApi {
    public static void pay(Activity activity, String orderInfo, CallBack callBack) {
        DcepPayService dcepPayService = DRouter.build(DcepPayService.class).setAlias("ALIAS_DCEPPAY").getService();
        // In that case callBack is never called, so the caller gets no result for this order.
        if (dcepPayService == null) {
            RavenSdk.getInstance().trackError("1190", "dceppaysdk's method not found. [pay]", orderInfo);
        } else {
            dcepPayService.startPay(activity, orderInfo, callBack);
        }
    }
}
