/*
 * Single shared instance that shows a blocking downgrade notice whose only button leaves the ride
 * flow for the host. It takes the top business context from the activity stack at call time and
 * does nothing when no context is found. The held dialog reference keeps a second call from
 * stacking another dialog while one is showing.
 */
package com.didi.bike.utils;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.didi.onecar.base.ActivityStack;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;

/**
 * 降级弹窗
 */
public class DowngradeDialogManager {

    private FreeDialog dialog;

    private static DowngradeDialogManager instance;

    public static DowngradeDialogManager getInstance() {
        if (instance == null) {
            instance = new DowngradeDialogManager();
        }
        return instance;
    }

    private DowngradeDialogManager() {

    }

    public void showDowngradeDialog(String contentHtml) {
        final BusinessContext businessContext = ActivityStack.getTopBusinessContext();
        if (businessContext == null) {
            return;
        }
        final Context context = businessContext.getContext();
        if (context == null) {
            return;
        }

        // A new dialog is built only when none is held or the held one is no longer showing, so a
        // later call's contentHtml is ignored while a dialog is up.
        if (dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing()) {
            // The dialog cannot be canceled by back or by touching outside, so the button is the
            // only way out.
            dialog = new FreeDialog.Builder(context)
                    .setTitle(context.getString(R.string.ride_down_grade_dialog_title))
                    .setMessage(contentHtml)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .addButton(new FreeDialogParam.Button.Builder(context.getString(R.string.ride_down_grade_dialog_button))
                            .setTextColor(ContextCompat.getColor(context, R.color.ride_color_FC9153))
                            .setOnClickListener(new FreeDialogParam.OnClickListener() {
                                @Override
                                public void onClick(FreeDialog dialog, View v) {
                                    // The exit runs before dismissal. The listener's dialog
                                    // parameter shadows the field, hence the qualified name used
                                    // to clear it so the next call builds a fresh dialog.
                                    RideRouter.getInstance().exitToHost(businessContext, null);
                                    dialog.dismiss();
                                    DowngradeDialogManager.this.dialog = null;
                                }
                            })
                            .build())
                    .build();
            businessContext.getNavigation().showDialog(dialog);
        }
    }

}
