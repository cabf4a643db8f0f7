/*
 * Base for order recoveries that holds an optional progress dialog. dismissProgressDialog closes
 * it through the business context's navigation and clears the reference, so a second call does
 * nothing.
 */
package com.didi.ride.recovery;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.components.callback.ComponentCallback;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.view.dialog.ProgressDialogFragment;

/**
 * 订单恢复
 */
public abstract class RecoveryBase implements ComponentCallback {
    private ProgressDialogFragment progressDialog;

    protected void dismissProgressDialog(BusinessContext context) {
        // Returning on a null context leaves the reference set, so a later call with a context can
        // still dismiss it.
        if (context == null) {
            return;
        }
        try {
            TechServices.getLocationService().log("morning", "dismissProgressDialog is called 2");
            if (progressDialog != null) {
                TechServices.getLocationService().log("morning", "dismissProgressDialog is called 3");
                context.getNavigation().dismissDialog(progressDialog);
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            progressDialog = null;
        }
    }

}
