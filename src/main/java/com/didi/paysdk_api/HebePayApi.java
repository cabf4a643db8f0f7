/*
 * Asks the service DRouter finds under ALIAS_HEBEPAY to set up password-free payment for the
 * activity.
 */
package com.didi.paysdk_api;

import android.app.Activity;

import com.didi.drouter.api.DRouter;
import com.didi.paysdk_business_base.hebe.FreePwdCallBack;
import com.didi.paysdk_business_base.hebe.FreePwdService;
import com.didi.raven.RavenSdk;

public class HebePayApi {
    public static void freePwd(Activity activity, FreePwdCallBack callBack) {
        FreePwdService freePwdService = DRouter.build(FreePwdService.class).setAlias("ALIAS_HEBEPAY").getService();
        if (freePwdService == null) {
            // No order info is available here, so the error is tracked with an empty detail and
            // callBack is never called.
            RavenSdk.getInstance().trackError("1190", "hebepaysdk's method not found. [freePwd]", "");
        } else {
            freePwdService.setupFreePassword(activity, callBack);
        }
    }
}
