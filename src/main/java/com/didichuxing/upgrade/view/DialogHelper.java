/*
 * Coordinates the update prompt through one shared instance that holds at most one upgrade dialog
 * and one loading dialog at a time. showUpgradeDialog first closes both, then shows either the
 * IUpgradeDialog configured in UpgradeConfig or, if that is absent or throws, a new built-in
 * UpgradeDialog. Later progress and install-button updates go to whichever dialog was stored, but
 * only while it reports itself as showing. Showing the upgrade dialog also dismisses the loading
 * dialog opened by showRequestingDialog.
 */
package com.didichuxing.upgrade.view;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.didichuxing.upgrade.R;
import com.didichuxing.upgrade.bean.UpdateResponse;
import com.didichuxing.upgrade.sdk.UpgradeConfig;
import com.didichuxing.upgrade.util.UpLogger;

public class DialogHelper {

    private static final String TAG = "UpgradeSDK_Dialog";

    /**
     * Either the configured custom dialog or a built-in UpgradeDialog; cleared only by
     * hideUpgradeDialog, and only when it was showing.
     */
    private IUpgradeDialog upgradeDialog = null;
    private Dialog requestDialog = null;

    private static class SingleHolder {

        private static DialogHelper instance = new DialogHelper();
    }

    public static DialogHelper getInstance() {
        return SingleHolder.instance;
    }

    public void showUpgradeDialog(Context context, UpdateResponse updateResponse, UpgradeDialog.DialogListener listener) {
        // Both dialogs are closed before any check, so even a null response or a rejected context
        // leaves nothing on screen.
        hideRequestingDialog();
        hideUpgradeDialog();
        if (null == updateResponse) {
            return;
        }

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Only a finishing Activity or an Application context is turned away here; any other
        // context is passed on to the dialog.
        if (context instanceof Application) {
            UpLogger.e(TAG, "context is application, can not show a upgradeDialog");
            return;
        }

        if (UpgradeConfig.iUpgradeDialog != null) {
            boolean showCustomResult = showCustomDialog(updateResponse, listener);
            if (!showCustomResult) {
                showDefaultDialog(context, updateResponse, listener);
            }
        } else {
            showDefaultDialog(context, updateResponse, listener);
        }
    }

    /**
     * The same configured instance is reused on every call. Any exception, even one thrown after
     * onShow, makes this return false, so the caller then also tries the default dialog.
     */
    private boolean showCustomDialog(UpdateResponse updateResponse, UpgradeDialog.DialogListener listener) {
        UpLogger.d(TAG, "showCustomDialog");
        try {
            upgradeDialog = UpgradeConfig.iUpgradeDialog;
            upgradeDialog.onInit(updateResponse);
            upgradeDialog.onBindListener(listener);
            upgradeDialog.onShow();
            if (null != updateResponse.oldApk) {
                UpLogger.d(TAG, "old apk exists, show install btn.");
                upgradeDialog.showInstallBtn(updateResponse.isForce, updateResponse.oldApk.getAbsolutePath());
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            UpLogger.d(TAG, "showCustomDialog failed :" + e.getMessage());
        }
        return false;
    }

    /**
     * Exceptions are only logged; upgradeDialog still refers to the new instance even if a later
     * step failed.
     */
    private void showDefaultDialog(Context context, UpdateResponse updateResponse, UpgradeDialog.DialogListener listener) {
        UpLogger.d(TAG, "showDefaultDialog");
        try {
            upgradeDialog = new UpgradeDialog(context);
            upgradeDialog.onInit(updateResponse);
            upgradeDialog.onBindListener(listener);
            upgradeDialog.onShow();
            if (null != updateResponse.oldApk) {
                UpLogger.d(TAG, "old apk exists, show install btn.");
                upgradeDialog.showInstallBtn(updateResponse.isForce, updateResponse.oldApk.getAbsolutePath());
            }
        } catch (Exception e) {
            UpLogger.d(TAG, "showDefaultDialog failed :" + e.getMessage());
        }
    }

    /**
     * Progress is dropped when no dialog is stored or the stored one is not visible.
     */
    public void refreshUpdateDialog(int progress) {
        if (null != upgradeDialog && upgradeDialog.isDialogShowing()) {
            upgradeDialog.onProgress(progress);
        }
    }

    public void refreshUpdateDialogButton(boolean isForce, String oldApkPath) {
        if (null != upgradeDialog && upgradeDialog.isDialogShowing()) {
            upgradeDialog.showInstallBtn(isForce, oldApkPath);
        }
    }

    /**
     * A stored dialog that is no longer showing is kept rather than cleared, so
     * isUpgradeDialogShowing keeps asking that instance.
     */
    public void hideUpgradeDialog() {
        if (null != upgradeDialog && upgradeDialog.isDialogShowing()) {
            try {
                upgradeDialog.onHide();
                upgradeDialog = null;
                UpLogger.e(TAG, "remove dialog");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each call creates a fresh untitled dialog from the loading layout and overwrites the stored
     * reference.
     */
    public void showRequestingDialog(Context context) {
        requestDialog = new Dialog(context);
        requestDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        requestDialog.setContentView(R.layout.layout_mas_request_dialog);
        requestDialog.show();
    }

    public void hideRequestingDialog() {
        try {
            if (null != requestDialog && requestDialog.isShowing()) {
                requestDialog.dismiss();
                requestDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isUpgradeDialogShowing() {
        if (null != upgradeDialog) {
            return upgradeDialog.isDialogShowing();
        }
        return false;
    }
}
