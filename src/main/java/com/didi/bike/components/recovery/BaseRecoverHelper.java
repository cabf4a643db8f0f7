/*
 * Shared helpers for recovery flows. One progress dialog is tracked at a time and is shown and
 * dismissed through the business context's navigation. An order id is parsed from an Intent,
 * either from a plain "order" string or from an "oid" string that is Base64-encoded twice. Both
 * parsers return -1 on any failure, including a missing extra.
 */
package com.didi.bike.components.recovery;

import android.content.Intent;
import android.util.Base64;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.utils.BikeResourceUtil;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.view.dialog.ProgressDialogFragment;

public abstract class BaseRecoverHelper implements RecoverHelper {

    /**
     * The dialog currently shown, or null when there is none.
     */
    private ProgressDialogFragment progressDialog;

    protected void showProgressDialog(BusinessContext businessContext, int msg) {
        //  如果有未消失的dialog，先dismiss
        dismissProgressDialog(businessContext);

        progressDialog = new ProgressDialogFragment();
        progressDialog.setContent(BikeResourceUtil.getString(businessContext.getContext(), msg), false);
        if (businessContext != null) {
            businessContext.getNavigation().showDialog(progressDialog);
        }
    }

    protected void dismissProgressDialog(BusinessContext businessContext) {
        try {
            AmmoxTechService.getLogService().logd("morning", "dismissProgressDialog is called 2");
            if (progressDialog != null && businessContext != null) {
                AmmoxTechService.getLogService().logd("morning", "dismissProgressDialog is called 3");
                businessContext.getNavigation().dismissDialog(progressDialog);
                // Cleared after dismissal so a second call does nothing.
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Also cleared when dismissal throws, so the next show starts from a clean state.
            progressDialog = null;
        }
    }

    protected long parseOrderExtra(Intent intent) {
        long oid;
        String order = intent.getStringExtra("order");
        try {
            // For example "12345" gives 12345, while a missing extra or "abc" throws and gives -1.
            oid = Long.parseLong(order);
        } catch (Throwable ignore) {
            oid = -1l;
        }
        return oid;
    }

    protected long parseEncodedOid(Intent intent) {
        long oid;
        String encodeOrderId = intent.getStringExtra("oid");
        try {
            // 订单号经过两次Base64编码
            byte[] temp = Base64.decode(encodeOrderId, Base64.DEFAULT);
            // Example: "TVRJeg==" decodes to "MTIz", which decodes to "123", which parses to 123.
            byte[] result = Base64.decode(temp, Base64.DEFAULT);
            encodeOrderId = new String(result);
            // A result that is not a valid long makes parseLong throw, and the method returns -1.
            oid = Long.parseLong(encodeOrderId);
        } catch (Throwable ignore) {
            oid = -1l;
        }
        return oid;
    }
}
