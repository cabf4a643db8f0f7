/*
 * Shows a one-button dialog with no title, the given message and the confirm string as the button
 * label; null is passed as the listener and nothing is returned to the caller.
 */
package com.didi.sdk.pay.cashier.util;

import android.content.Context;

import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.login.view.LoadingDialogHelper;
import com.didi.sdk.payment.R;

@Deprecated
public class MessageDialogHelper {

    public static void showMessageDialog(final Context context, String message) {
        LoadingDialogHelper dialog = new LoadingDialogHelper(context);
        dialog.setMessage(null, message);
        dialog.setButtonText(context.getResources().getString(R.string.confirm));
        dialog.setButtonType(CommonDialog.ButtonType.ONE);
        dialog.setListener(null);
        dialog.show();
    }
}
