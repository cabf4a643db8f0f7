package com.didichuxing.upgrade.view;

import com.didichuxing.upgrade.bean.UpdateResponse;

/**
 * An upgrade dialog (the SDK's UpgradeDialog or a host's own, UpgradeSDK.setCustomUpgradeDialog):
 * filled from the answer, shown, told the download progress, switched to "install".
 */
public interface IUpgradeDialog {

    void onInit(UpdateResponse updateResponse);

    void onShow();

    boolean isDialogShowing();

    void onBindListener(UpgradeDialog.DialogListener listener);

    void onHide();

    void onProgress(int progress);

    void showInstallBtn(boolean isForce, String oldApkPath);
}
