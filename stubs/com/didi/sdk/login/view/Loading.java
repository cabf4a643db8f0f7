// Replacement for the login SDK's loading dialog (its package came without files): the one
// loading dialog of the app, a spinner with a message, shown over an activity until dismissed.
package com.didi.sdk.login.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

final class Loading {

    private static Dialog sDialog;

    private Loading() {
    }

    static synchronized void show(Context context, String message, boolean cancelable, DialogInterface.OnCancelListener listener) {
        dismiss();
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * density);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        root.setBackground(background);
        root.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(0xFF333333);
        text.setPadding(pad, 0, 0, 0);
        root.addView(text);

        Dialog dialog = new Dialog(context);
        dialog.setContentView(root);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(listener);
        dialog.show();
        sDialog = dialog;
    }

    static synchronized void dismiss() {
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                try {
                    sDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // the dialog's window left with its activity
                }
            }
            sDialog = null;
        }
    }
}
