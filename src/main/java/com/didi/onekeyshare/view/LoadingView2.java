package com.didi.onekeyshare.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The waiting dialog a share handler shows while it prepares an image; only an activity that is
 * not finishing shows it.
 */
public class LoadingView2 {

    private ProgressDialog dialog;

    public void show(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.setIndeterminate(true);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window went away with its activity
            }
        }
        dialog = null;
    }
}
