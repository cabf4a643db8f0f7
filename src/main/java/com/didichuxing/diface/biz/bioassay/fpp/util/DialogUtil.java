/*
 * Shows a non-cancelable alert whose single button ends the hosting bioassay activity with an
 * SDK-authorization failure result. onDestory dismisses that alert and drops the activity
 * reference when the screen is torn down.
 */
package com.didichuxing.diface.biz.bioassay.fpp.util;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.didichuxing.diface.R;
import com.didichuxing.diface.biz.bioassay.fpp.DiFaceFppBioassayActivity;
import com.didichuxing.diface.core.DiFaceResult;

public class DialogUtil {

    private DiFaceFppBioassayActivity activity;

    private AlertDialog alertDialog;
    
    public DialogUtil(DiFaceFppBioassayActivity activity) {
        this.activity = activity;
    }

    public void showDialog(String message) {
        // Each call replaces the stored dialog, so onDestory only dismisses the most recently
        // shown one.
        alertDialog = new AlertDialog.Builder(activity)
                .setTitle(message)
                .setNegativeButton(R.string.df_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finishWithResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_SDK_AUTHORIZE));
                    }
                })
                .setCancelable(false)
                .create();
        alertDialog.show();
    }

    public void onDestory() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        // Clearing the reference stops this helper from keeping the activity alive after teardown.
        activity = null;
    }
}
