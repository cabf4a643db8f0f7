// Replacement for the login SDK's dialog helper (its package came without files): a CommonDialog
// told through a DialogHelperListener, and the app's short messages: the loading dialog, toasts,
// alerts, and the WeChat checks of the sign pages.
package com.didi.sdk.login.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class DialogHelper extends CommonDialog {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /** The listener of a helper's dialog; see {@link CommonDialog.DialogListener}. */
    public abstract static class DialogHelperListener extends CommonDialog.DialogListener {
    }

    public DialogHelper(Context context) {
        super(context);
    }

    public void setListener(DialogHelperListener listener) {
        setDialogListener(listener);
    }

    // The loading dialog, under each name its callers use.

    public static void showLoadingDialog(Context context, String message, boolean cancelable, DialogInterface.OnCancelListener listener) {
        Loading.show(context, message, cancelable, listener);
    }

    public static void loadingDialog(Context context, String message, boolean cancelable, DialogInterface.OnCancelListener listener) {
        showLoadingDialog(context, message, cancelable, listener);
    }

    public static void showProgressDialog(Context context, String message, boolean cancelable, DialogInterface.OnCancelListener listener) {
        showLoadingDialog(context, message, cancelable, listener);
    }

    public static void dismissLoadingDialog() {
        Loading.dismiss();
    }

    public static void dismissProgressDialog() {
        Loading.dismiss();
    }

    public static void removeLoadingDialog() {
        Loading.dismiss();
    }

    public static void removeDialog() {
        Loading.dismiss();
    }

    // Short messages.

    /** A toast; long when it tells of a failure. */
    public static void showToast(Context context, String message, boolean failure) {
        if (context != null && message != null) {
            Toast.makeText(context, message, failure ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }

    public static void showHint(Context context, String message, boolean failure) {
        showToast(context, message, failure);
    }

    /** A one-button dialog with the message; cancelable or not. */
    public static void showMessage(Context context, String message, boolean cancelable) {
        if (context == null) {
            return;
        }
        DialogHelper dialog = new DialogHelper(context);
        dialog.setButtonType(ButtonType.ONE);
        dialog.setIconType(IconType.INFO);
        dialog.setContent(null, message);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void showErrorMessage(Context context, String message) {
        showMessage(context, message, true);
    }

    public static void showAlert(Context context, String message) {
        showMessage(context, message, true);
    }

    public static void showWeChatNotInstalled(Context context) {
        if (context != null) {
            showMessage(context, context.getString(com.didi.sdk.base.privatelib.R.string.platform_wechat_not_installed), true);
        }
    }

    public static void showWeChatVersionUnsupported(Context context) {
        if (context != null) {
            showMessage(context, context.getString(com.didi.sdk.base.privatelib.R.string.platform_wechat_version_unsupported), true);
        }
    }

    /** Whether WeChat is installed. */
    public static boolean checkAppInstalled(Context context) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
