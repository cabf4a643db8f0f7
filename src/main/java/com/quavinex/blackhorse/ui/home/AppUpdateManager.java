/*
 * Drives the in-app update flow for a BaseFragment. It binds an UpdateManager, observes four
 * LiveData streams from its view model, and turns each UpdateInfo into an install dialog, an
 * update dialog or an install. attach must run before the other methods, because they all use
 * fragment and updater. The update dialog's positive callback starts a download. A ProgressHandler
 * then polls progress every 500 ms into an UpdateProgressDialog until the percent reaches 100 or
 * progress reports no change. updateInfo keeps the last prompted update so that a permission or
 * activity result can resume the download.
 */
package com.quavinex.blackhorse.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.services.ServiceManager;
import com.didi.ride.util.RideLog;
import com.quavinex.blackhorse.baseservice.dialog.DialogConfig;
import com.quavinex.blackhorse.baseservice.dialog.DialogHandle;
import com.quavinex.blackhorse.baseservice.dialog.AlertCallback;
import com.quavinex.blackhorse.baseservice.dialog.DialogListener;
import com.quavinex.blackhorse.baseservice.permission.PermissionService;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.biz.update.DownloadProgress;
import com.quavinex.blackhorse.biz.update.UpdateManager;
import com.quavinex.blackhorse.data.update.UpdateInfo;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.home.popup.UpdateProgressDialog;
import com.quavinex.blackhorse.utils.log.Logger;

import java.lang.ref.WeakReference;

public class AppUpdateManager {

    private BaseFragment fragment;
    /**
     * updateDialog is the handle of the progress dialog created in startDownload. downloadDialog
     * is the handle of the prompt built in showUpdateDialog, which release hides.
     */
    private DialogHandle updateDialog, downloadDialog;
    private UpdateManager updater;
    /**
     * Non-null while a download is being shown. ProgressHandler stops polling once it is null, and
     * the progress dialog's left button clears it.
     */
    private UpdateProgressDialog apkDownloadTask;
    /**
     * Last UpdateInfo passed to showUpdateDialog. resumeUpdate restarts from it, and release
     * clears it.
     */
    private UpdateInfo updateInfo;
    private ProgressHandler handler;

    /**
     * Handles a finished download. The force-update observer in attach also calls it directly when
     * the info already has a file path.
     */
    private Observer<UpdateInfo> downloadCompleteObserver = new Observer<UpdateInfo>() {

        @Override
        public void onChanged(@Nullable UpdateInfo updateInfo) {
            handleDownloadComplete(updateInfo);
        }

        public void handleDownloadComplete(UpdateInfo updateInfo) {
            if (updateInfo == null) return;

            // An empty filePath means no downloaded file, so nothing happens.
            if (!TextUtils.isEmpty(updateInfo.filePath)) {
                Logger.log("UpdateManager", "开始安装更新， " + updateInfo.filePath);

                // Closes the progress dialog before the follow-up prompt appears.
                if (updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }

                // A forced update shows the update dialog again with forceUpdate true. Otherwise
                // the updater is asked to prompt about the downloaded file. In both cases
                // installApk is called right after, without waiting on the dialog.
                if (updateInfo.forceUpdate) {
                    showUpdateDialog(fragment.getContext(), updateInfo, true);
                } else {
                    updater.promptIfDownloaded(fragment.getContext(), updateInfo);
                }
                // 弹框完成之后直接安装
                updater.installApk(fragment.getContext(), updateInfo.filePath);
            }
        }
    };
    /**
     * Shows the install dialog for infos from getInstallData that carry a file path. Infos without
     * one are ignored.
     */
    private Observer<UpdateInfo> installDialogObserver = new Observer<UpdateInfo>() {

        @Override
        public void onChanged(@Nullable UpdateInfo updateInfo) {
            handleInstallDialog(updateInfo);
        }

        public void handleInstallDialog(UpdateInfo updateInfo) {
            if (updateInfo == null) return;

            if (!TextUtils.isEmpty(updateInfo.filePath)) {
                showInstallDialog(fragment.getContext(), updateInfo);
            }
        }
    };
    /**
     * For prompt data, an info whose file is already downloaded goes to the install dialog.
     * Anything else goes to the update dialog, which can be cancelled unless forceUpdate is set.
     */
    private Observer<UpdateInfo> updateDialogObserver = new Observer<UpdateInfo>() {

        @Override
        public void onChanged(@Nullable UpdateInfo updateInfo) {
            handleUpdateDialog(updateInfo);
        }

        public void handleUpdateDialog(UpdateInfo updateInfo) {
            if (updateInfo == null) return;

            if (!TextUtils.isEmpty(updateInfo.filePath)) {
                showInstallDialog(fragment.getContext(), updateInfo);
            } else {
                showUpdateDialog(fragment.getContext(), updateInfo, updateInfo.forceUpdate);
            }
        }
    };

    /**
     * Replaces fragment, updater and handler. The observers are bound to the fragment's lifecycle,
     * so LiveData delivers only while the fragment is active and removes them when it is
     * destroyed.
     */
    public void attach(BaseFragment fragment) {
        this.fragment = fragment;

        updater = new UpdateManager();
        updater.bind(fragment);
        handler = new ProgressHandler(this);

        updater.getViewModel().getInstallData().observe(fragment, installDialogObserver);
        updater.getViewModel().getPromptData().observe(fragment, updateDialogObserver);
        updater.getViewModel().getDownloadedData().observe(fragment, downloadCompleteObserver);
        // Forced updates: with no file yet, the update dialog is shown with forceUpdate true. With
        // a file, the download-complete path runs, which shows the forced dialog again and starts
        // the install.
        updater.getViewModel().getForceUpdateData().observe(fragment, new Observer<UpdateInfo>() {
            @Override
            public void onChanged(@Nullable UpdateInfo updateInfo) {
                handleResult(updateInfo);
            }

            public void handleResult(UpdateInfo updateInfo) {
                if (updateInfo == null) return;

                if (TextUtils.isEmpty(updateInfo.filePath)) {
                    showUpdateDialog(fragment.getContext(), updateInfo, true);
                } else {
                    downloadCompleteObserver.onChanged(updateInfo);
                }
            }
        });
    }

    public void checkUpdate() {
        // Skips the check when attach has not set updater or when
        // BizServices.getShare().isActive() is true.
        if (updater != null && !BizServices.getShare().isActive()) {
            updater.checkUpdate(fragment.getContext());
        }
    }

    public void detach() {
        // Pending progress polls are removed before fragment is cleared, because handleMessage
        // reads manager.fragment.
        handler.removeMessages(ProgressHandler.UPDATE_PROGRESS);
        updater.detach();
        fragment = null;
    }

    /**
     * Shows a dialog offering to install info.filePath. The positive callback installs the file
     * and, for a non-forced update, asks the updater to prompt again. The negative and neutral
     * callbacks only prompt again, and only for a non-forced update. Each callback reports its own
     * analytics event, and showing the dialog reports one more.
     */
    public void showInstallDialog(final Context context, final UpdateInfo info) {
        DialogConfig.DialogConfigBuilder builder = new DialogConfig.DialogConfigBuilder(context);
        builder.setTitle(info.title);
        builder.setMessage(info.updateInfo);
        builder.setPositiveRes(R.string.bh_cancel);
        builder.setNegativeRes(R.string.bh_update_just);
        builder.setListener(new AlertCallback() {
            @Override
            public boolean onPositiveClick() {
                // The fragment may lose its context while the dialog is open, so the install only
                // runs when a context is still available.
                if (fragment.getContext() != null) {
                    Logger.log("UpdateManager", "开始安装更新， " + info.filePath);

                    updater.installApk(fragment.getContext(), info.filePath);
                    if (!info.forceUpdate) {
                        updater.promptIfDownloaded(fragment.getContext(), info);
                    }
                }

                Analytics.newEvent("bicy_p_update_install_dialog_ck").report(context);
                return true;
            }

            @Override
            public boolean onNegativeClick() {
                if (!info.forceUpdate) {
                    updater.promptIfDownloaded(fragment.getContext(), info);
                }

                Analytics.newEvent("bicy_p_update_install_dialog_cancel_ck").report(context);
                return true;
            }

            @Override
            public void onNeutralClick() {
                if (!info.forceUpdate) {
                    updater.promptIfDownloaded(fragment.getContext(), info);
                }

                Analytics.newEvent("bicy_p_update_install_dialog_cancel_ck").report(context);
            }
        });
        fragment.buildDialog(builder.build());

        Analytics.newEvent("bicy_p_update_install_dialog_sw").report(context);
    }

    /**
     * Builds the update prompt and stores info in updateInfo for resumeUpdate. With forceUpdate,
     * no positive button text is set and the dialog is built non-cancelable.
     */
    public void showUpdateDialog(
            final Context context, final UpdateInfo info, final boolean forceUpdate) {
        DialogConfig.DialogConfigBuilder builder = new DialogConfig.DialogConfigBuilder(context);
        builder.setTitle(info.title);
        builder.setMessage(info.updateInfo);
        if (!forceUpdate) {
            builder.setPositiveRes(R.string.bh_cancel);
        }
        builder.setNegativeRes(R.string.bh_update_download);
        builder.setCancelable(!forceUpdate);
        updateInfo = info;

        builder.setListener(new AlertCallback() {
            @Override
            public boolean onPositiveClick() {
                // The download starts only while the fragment still has a context and isShown is
                // true.
                if (fragment.getContext() != null && fragment.isShown()) {
                    startDownload(context, info, forceUpdate);
                }
                return true;
            }

            @Override
            public boolean onNegativeClick() {
                if (!forceUpdate) {
                    updater.promptIfDownloaded(fragment.getContext(), info);
                }
                return true;
            }

            @Override
            public void onNeutralClick() {

            }
        });
        downloadDialog = fragment.buildDialog(builder.build());
    }

    /**
     * Starts the download through the updater and schedules the first progress poll 500 ms later.
     * It then shows an UpdateProgressDialog whose left button cancels the download.
     */
    private void startDownload(final Context context, final UpdateInfo updateInfo, final boolean forceUpdate) {
        updater.startDownload2(false, updateInfo, fragment.getContext(), updateInfo.url);
        handler.sendEmptyMessageDelayed(ProgressHandler.UPDATE_PROGRESS, 500);
        apkDownloadTask = new UpdateProgressDialog(updateInfo, new DialogListener() {

            @Override
            public void onNeutral() {

            }

            @Override
            public boolean allowLeftClick() {
                // The update dialog is shown again first. Then the download is cancelled and
                // apkDownloadTask is cleared, which makes the next progress poll stop.
                RideLog.log("apk download cancelled===");
                // 取消下载重新回到升级弹框
                showUpdateDialog(context, updateInfo, forceUpdate);

                updater.cancelDownload();
                apkDownloadTask = null;
                return true;
            }

            @Override
            public boolean allowRightClick() {
                return false;
            }
        });
        updateDialog = fragment.createDialogWithListener(apkDownloadTask);
    }

    /**
     * Hides the update prompt and detaches the install and prompt observers. The downloaded and
     * force-update observers stay tied to the fragment's lifecycle.
     */
    public void release() {
        fragment.hideDialog(downloadDialog);

        updateInfo = null;
        updater.getViewModel().getInstallData().removeObserver(installDialogObserver);
        updater.getViewModel().getPromptData().removeObserver(updateDialogObserver);
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 4 resumes, and only when its first permission is
        // WRITE_EXTERNAL_STORAGE. This is the same value 4 that resumeUpdate passes to
        // hasPermission.
        if (requestCode == 4 && permissions.length > 0 && TextUtils.equals(permissions[0], Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            resumeUpdate();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any result for request code 10104 resumes, whatever the resultCode.
        if (requestCode == 10104) {
            resumeUpdate();
        }
    }

    private void resumeUpdate() {
        // updateInfo holds the info from the last update prompt, so the download resumes for it.
        if (fragment != null && fragment.getContext() != null && updateInfo != null) {
            PermissionService permissionService = ServiceManager.getInstance().getService(fragment
                    .getContext(), PermissionService.class);
            // With permission 4 granted, the download restarts for the stored info. Without it,
            // only a forced update is prompted again, and an optional one is dropped.
            if (permissionService.hasPermission(4)) {
                startDownload(fragment.getContext(), updateInfo, updateInfo.forceUpdate);
            } else if (updateInfo.forceUpdate) {
                showUpdateDialog(fragment.getContext(), updateInfo, updateInfo.forceUpdate);
            }
        }
    }


    /**
     * Runs on the Looper of the thread that called attach, since the no-argument Handler
     * constructor uses the current thread. It holds the manager weakly, so queued messages do not
     * keep it alive.
     */
    private static class ProgressHandler extends Handler {

        private static final int UPDATE_PROGRESS = 100;

        WeakReference<AppUpdateManager> managerRef;


        public ProgressHandler(AppUpdateManager manager) {
            super();
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == UPDATE_PROGRESS) {
                AppUpdateManager manager = managerRef.get();
                // Polling ends once the manager has been collected or apkDownloadTask has been
                // cleared by the cancel button.
                if (manager != null && manager.apkDownloadTask != null) {
                    DownloadProgress downloadProgress = manager.updater.getDownloadProgress();
                    RideLog.trace("UpdateHandler#handleMessage() called, progress===" + downloadProgress.percent + ", success=" + downloadProgress.changed);
                    // changed false is treated as a failed download: the progress dialog closes, a
                    // failure message is shown, and no further poll is scheduled.
                    if (!downloadProgress.changed) {
                        // 进度数据有问题，可能下载出错
                        if (manager.updateDialog != null && manager.updateDialog.isShowing()) {
                            manager.updateDialog.dismiss();
                        }

                        manager.fragment.showMessage("更新失败！");
                        return;
                    }

                    // Example: percent 42 sets the bar to 42 and schedules another poll in 500 ms.
                    // Percent 0 skips the bar update but still polls. Percent 100 updates the bar
                    // and stops polling.
                    if (downloadProgress.percent > 0) {
                        manager.apkDownloadTask.setProgress(downloadProgress.percent);
                        manager.apkDownloadTask.setTotalSize(downloadProgress.totalSize + "");
                    }

                    if (downloadProgress.percent < 100) {
                        sendMessageDelayed(obtainMessage(UPDATE_PROGRESS), 500);
                    }
                }
            }
        }
    }
}
