// Replacement for the login SDK's message dialog helper (its package came without files): a
// CommonDialog told through a MessageDialogAdapter, beside the app's loading dialog.
package com.didi.sdk.login.view;

import android.content.Context;
import android.content.DialogInterface;

public class LoadingDialogHelper extends CommonDialog {

    /** The listener of a message dialog; see {@link CommonDialog.DialogListener}. */
    public abstract static class MessageDialogAdapter extends CommonDialog.DialogListener {
    }

    public LoadingDialogHelper(Context context) {
        super(context);
    }

    public void setListener(MessageDialogAdapter listener) {
        setDialogListener(listener);
    }

    public static void showLoading(Context context, String message, boolean cancelable, DialogInterface.OnCancelListener listener) {
        Loading.show(context, message, cancelable, listener);
    }

    public static void show(Context context, String message, boolean cancelable, DialogInterface.OnCancelListener listener) {
        showLoading(context, message, cancelable, listener);
    }

    public static void dismissLoading() {
        Loading.dismiss();
    }
}
