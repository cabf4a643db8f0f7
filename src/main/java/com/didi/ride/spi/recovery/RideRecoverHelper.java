/*
 * Shared base for the order recovery helpers. It holds at most one progress dialog at a time and
 * parses order ids from intent extras. showProgressDialog dismisses the current dialog before
 * showing a new one. dismissProgressDialog clears the reference even when dismissal throws, so
 * subclasses can call these methods in any order around their asynchronous fetches.
 */
package com.didi.ride.spi.recovery;

import android.content.Intent;
import android.util.Base64;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.components.recovery.RecoverHelper;
import com.didi.bike.utils.BikeResourceUtil;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.view.dialog.ProgressDialogFragment;

public abstract class RideRecoverHelper implements RecoverHelper {

    /**
     * Per-instance state, so overlapping recoveries on the same helper share this slot and a later
     * show replaces the earlier dialog.
     */
    private ProgressDialogFragment mProgressDialogFragment;

    protected void showProgressDialog(BusinessContext context, int msgId) {
        // A null context returns early and leaves any current dialog in place.
        if (context == null) return;
        dismissProgressDialog(context);
        mProgressDialogFragment = new ProgressDialogFragment();
        mProgressDialogFragment.setContent(BikeResourceUtil.getString(context.getContext(), msgId), false);
        context.getNavigation().showDialog(mProgressDialogFragment);
    }

    protected void dismissProgressDialog(BusinessContext context) {
        if (context == null) return;
        try {
            AmmoxTechService.getLogService().logd("morning", "dismissProgressDialog is called 2");
            if (mProgressDialogFragment != null) {
                AmmoxTechService.getLogService().logd("morning", "dismissProgressDialog is called 3");
                context.getNavigation().dismissDialog(mProgressDialogFragment);
            }
            mProgressDialogFragment = null;
        }catch (Exception e){
            e.printStackTrace();
            mProgressDialogFragment = null;
        }

    }

    /**
     * Reads the plain "order" extra. For example, "123" yields 123, while a missing or non-numeric
     * value yields -1.
     */
    protected long parseOid(Intent intent) {
        String strOid = intent.getStringExtra("order");
        long oid = -1;
        try {
            oid = Long.parseLong(strOid);
        } catch (Throwable t) {
            return -1;
        }
        return oid;
    }

    // The order id arrives Base64-encoded twice.
    protected long parseOidDecode(Intent intent) {
        String strOid = intent.getStringExtra("oid");
        long oid = -1;
        try {
            // Any exception here is caught and returns -1, including a missing extra, an invalid
            // Base64 layer or a non-numeric result.
            byte[] asBytes = Base64.decode(strOid, Base64.DEFAULT);
            asBytes=Base64.decode(asBytes,Base64.DEFAULT);
            strOid = new String(asBytes);
            oid = Long.parseLong(strOid);
        } catch (Throwable t) {
            return -1;
        }
        return oid;
    }

}
