/*
 * Drives the app-update dialogs for one fragment. create() binds an UpdateManager to the fragment
 * and subscribes to its view-model commands, whose observers choose between a download prompt and
 * an install prompt depending on whether a downloaded file path is present. Accepting a download
 * starts it and begins a 500 ms handler polling loop that feeds the progress dialog until it
 * reaches 100 or fails. A forced update always hides the cancel option, while declining an
 * optional update records click-day info. create() must run before every other method, and
 * mUpdateInfo carries the pending update from showDownloadDialog into the permission-result
 * callbacks.
 */
package com.quavinex.blackhorse.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.services.ServiceManager;
import com.didi.ride.util.LogUtils;
import com.quavinex.blackhorse.baseservice.dialog.DialogInfo;
import com.quavinex.blackhorse.baseservice.dialog.DialogInterface;
import com.quavinex.blackhorse.baseservice.dialog.AlertCallback;
import com.quavinex.blackhorse.baseservice.dialog.SimpleDialogListener;
import com.quavinex.blackhorse.baseservice.permission.PermissionAlertDialogListener;
import com.quavinex.blackhorse.baseservice.permission.PermissionService;
import com.quavinex.blackhorse.biz.analysis.AnalysisUtil;
import com.quavinex.blackhorse.biz.common.intent.CommonIntent;
import com.quavinex.blackhorse.biz.update.DownloadStatus;
import com.quavinex.blackhorse.biz.update.UpdateManager;
import com.quavinex.blackhorse.data.update.UpdateInfo;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.home.dialog.UpdateProcessDialog;
import com.quavinex.blackhorse.utils.log.LogHelper;

import java.lang.ref.WeakReference;

/**
 * @Description 管理类，负责版本更新
 */
public class UpdateUIManager {

    private static final String TAG = "UpdateManager";

    /**
     * Message code for the progress-polling loop in UpdateHandler.
     */
    private static final int QUERY_MSG = 100;
    /**
     * Delay in milliseconds before the first poll and between later polls.
     */
    private static final int UPDATE_PROGRESS_DELAY = 500;

    /**
     * Created in create(); every other method dereferences it without a null check.
     */
    private UpdateManager mUpdateManager;
    private BaseFragment fragment;
    /**
     * Handle returned by showDialog for the progress dialog; the install observer and a failed
     * poll dismiss it.
     */
    private DialogInterface mProgressDialog;

    private DialogInterface mDownloadDialog; // 下载apk弹窗

    private UpdateHandler mH; // 轮询进度的handler

    /**
     * Set by showProgressDialog and cleared when the user cancels the download; while it is null
     * the handler stops polling.
     */
    private UpdateProcessDialog mUpdateDialog;

    /**
     * Read by onPermissionsResult to resume a download, and cleared by onHide.
     */
    private UpdateInfo mUpdateInfo; // 当前的apk更新信息


    /**
     * Handles the install command. It dismisses the progress dialog, then either re-shows the
     * non-cancellable download dialog for a forced update or saves click-day info for an optional
     * one, and finally launches the installer. The force-update observer also delegates here when
     * the file already exists.
     */
    private Observer<UpdateInfo> mInstallObserver = new Observer<UpdateInfo>() {
        @Override
        public void onChanged(UpdateInfo updateInfo) {
            // Null emissions are ignored, and an empty filePath means no file is ready, so nothing
            // happens.
            if (updateInfo == null) {
                return;
            }
            if (!TextUtils.isEmpty(updateInfo.filePath)) {
                LogHelper.d(TAG, "开始安装更新， " + updateInfo.filePath);
                if (mProgressDialog != null && mProgressDialog.isShown()) {
                    mProgressDialog.dismiss();
                }
                if (updateInfo.forceUpdate) {
                    showDownloadDialog(fragment.getContext(), updateInfo, true);
                } else {
                    mUpdateManager.saveClickDayInfo(fragment.getContext(), updateInfo);
                }
                mUpdateManager.installApk(fragment.getContext(), updateInfo.filePath);
            }
        }
    };

    /**
     * Asks the user before installing a file that has already been downloaded; an empty path is
     * ignored.
     */
    private Observer<UpdateInfo> mInstallDialogObserver = new Observer<UpdateInfo>() {
        @Override
        public void onChanged(UpdateInfo updateInfo) {
            if (updateInfo == null) {
                return;
            }
            if (!TextUtils.isEmpty(updateInfo.filePath)) {
                showInstallDialog(fragment.getContext(), updateInfo);
            }
        }
    };

    /**
     * For the no-Wi-Fi command, an existing file leads straight to the install prompt; otherwise
     * the download prompt is shown with the update's own force flag.
     */
    private Observer<UpdateInfo> mDownloadObserver = new Observer<UpdateInfo>() {
        @Override
        public void onChanged(final UpdateInfo updateInfo) {
            if (updateInfo == null) {
                return;
            }
            if (!TextUtils.isEmpty(updateInfo.filePath)) {
                showInstallDialog(fragment.getContext(), updateInfo);
            } else {
                showDownloadDialog(fragment.getContext(), updateInfo, updateInfo.forceUpdate);
            }
        }
    };


    /**
     * Static nested class that holds the manager only weakly, so delayed messages still in the
     * queue keep no strong reference to it.
     */
    private static class UpdateHandler extends Handler {
        WeakReference<UpdateUIManager> uiManager;

        public UpdateHandler(UpdateUIManager uiManager) {
            // The no-argument Handler constructor binds to the calling thread's Looper, so
            // create() must run on a thread that has one.
            super();
            this.uiManager = new WeakReference<>(uiManager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each QUERY_MSG reads the download status and reschedules itself while progress is
            // below 100. For example, progress 40 sets the bar to 40 and posts the next poll in
            // 500 ms, while progress 100 updates the bar and stops. The loop also ends if the
            // manager has been collected or mUpdateDialog is null.
            switch (msg.what) {
                case QUERY_MSG:
                    UpdateUIManager manager = uiManager.get();
                    if (manager != null && manager.mUpdateDialog != null) {
                        DownloadStatus status = manager.mUpdateManager.getStatus();
                        LogUtils.logI("UpdateHandler#handleMessage() called, progress===" + status.progress + ", success=" + status.success);

                        // Failure is checked before progress. It dismisses the dialog, shows a
                        // toast and returns without posting another poll.
                        if (!status.success) {
                            if (manager.mProgressDialog != null && manager.mProgressDialog.isShown()) {
                                manager.mProgressDialog.dismiss();
                            }
                            manager.fragment.showToast("更新失败！");
                            return;
                        }

                        // A progress of 0 leaves the dialog unchanged but still reschedules the
                        // poll.
                        if (status.progress > 0) {
                            manager.mUpdateDialog.setProgress(status.progress);
                            manager.mUpdateDialog.setSize("" + status.total);
                        }

                        if (status.progress < 100) {
                            sendMessageDelayed(obtainMessage(QUERY_MSG), UPDATE_PROGRESS_DELAY);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }


    /**
     * The UpdateManager is created and bound before any observer is attached, and the handler is
     * created here because destroy() and showProgressDialog() use it. All observers are tied to
     * the fragment's lifecycle.
     */
    public void create(BaseFragment fragment) {
        this.fragment = fragment;
        this.mUpdateManager = new UpdateManager();
        this.mUpdateManager.create(fragment);
        this.mH = new UpdateHandler(this);
        this.mUpdateManager.getViewModel().getInstallDialogCommand().observe(fragment, mInstallDialogObserver);
        this.mUpdateManager.getViewModel().getNoWifiCommand().observe(fragment, mDownloadObserver);
        this.mUpdateManager.getViewModel().getInstallCommand().observe(fragment, mInstallObserver);
        // For a forced update, a missing file shows the non-cancellable download dialog; an
        // existing file reuses the install observer.
        this.mUpdateManager.getViewModel().getForceUpdateCommand().observe(fragment, new Observer<UpdateInfo>() {
            @Override
            public void onChanged(UpdateInfo updateInfo) {
                if (updateInfo == null) {
                    return;
                }
                if (TextUtils.isEmpty(updateInfo.filePath)) {
                    showDownloadDialog(fragment.getContext(), updateInfo, true);
                } else {
                    mInstallObserver.onChanged(updateInfo);
                }
            }
        });
    }

    /**
     * Visitors are skipped, and the call does nothing if create() has not run.
     */
    public void checkUpdateInfo() {
        if (this.mUpdateManager != null && !AmmoxBizService.getUserInfoService().isVisitor()) {
            this.mUpdateManager.checkUpdate(this.fragment.getContext());
        }
    }

    /**
     * Pending polls are removed first. Once fragment is null, onPermissionsResult does nothing.
     */
    public void destroy() {
        mH.removeMessages(QUERY_MSG);
        mUpdateManager.destroy();
        fragment = null;
    }


    /**
     * Positive installs the file if a context is available. For optional updates, positive,
     * negative and cancel all save click-day info; forced updates save nothing.
     */
    public void showInstallDialog(final Context context, final UpdateInfo info) {
        DialogInfo.Builder builder = new DialogInfo.Builder(context);
        builder.setTitle(info.title);
        builder.setContent(info.updateInfo);
        builder.setNegative(R.string.bh_cancel);
        builder.setPositive(R.string.bh_update_just);
        builder.setListener(new SimpleDialogListener() {
            @Override
            public boolean onPositive() {
                if (fragment.getContext() != null) {
                    LogHelper.d(TAG, "开始安装更新， " + info.filePath);
                    mUpdateManager.installApk(fragment.getContext(), info.filePath);
                    if (!info.forceUpdate) {
                        mUpdateManager.saveClickDayInfo(fragment.getContext(), info);
                    }
                }
                // The click event is sent even when no context was available to install with.
                AnalysisUtil.Builder("bicy_p_update_install_dialog_ck").send(context);
                return true;
            }

            @Override
            public boolean onNegative() {
                if (!info.forceUpdate) {
                    mUpdateManager.saveClickDayInfo(fragment.getContext(), info);
                }
                AnalysisUtil.Builder("bicy_p_update_install_dialog_cancel_ck").send(context);
                return true;
            }

            @Override
            public void onCancel() {
                if (!info.forceUpdate) {
                    mUpdateManager.saveClickDayInfo(fragment.getContext(), info);
                }
                AnalysisUtil.Builder("bicy_p_update_install_dialog_cancel_ck").send(context);
            }
        });
        // The show event is logged after the dialog is requested.
        fragment.showDialog(builder.build());
        AnalysisUtil.Builder("bicy_p_update_install_dialog_sw").send(context);

    }

    /**
     * With force set, the dialog has no cancel button and cannot be cancelled. Positive starts the
     * download only while the fragment has a context and is shown.
     */
    public void showDownloadDialog(final Context context, final UpdateInfo info, final boolean force) {
        DialogInfo.Builder builder = new DialogInfo.Builder(context);
        builder.setTitle(info.title);
        builder.setContent(info.updateInfo);
        if (!force) {
            builder.setNegative(R.string.bh_cancel);
        }
        builder.setPositive(R.string.bh_update_download);
        builder.setCancellable(!force);
        // Stored before the dialog opens so that permission callbacks can resume this update.
        mUpdateInfo = info;
        builder.setListener(new SimpleDialogListener() {
            @Override
            public boolean onPositive() {
                if (fragment.getContext() != null && fragment.isShown()) {
                    showProgressDialog(context, info, force);
                }
                return true;
            }

            @Override
            public boolean onNegative() {
                if (!force) {
                    mUpdateManager.saveClickDayInfo(fragment.getContext(), info);
                }
                return true;
            }

            @Override
            public void onCancel() {

            }
        });
        // Kept so that onHide can dismiss it.
        mDownloadDialog = fragment.showDialog(builder.build());
    }

    /**
     * Starts the download, schedules the first poll 500 ms later and opens the progress dialog.
     * That dialog's positive button re-shows the download prompt, cancels the download and clears
     * mUpdateDialog.
     */
    private void showProgressDialog(final Context context, final UpdateInfo info, final boolean force) {
        mUpdateManager.startDownload(false, info, fragment.getContext(), info.url);
        mH.sendEmptyMessageDelayed(QUERY_MSG, UPDATE_PROGRESS_DELAY);
        mUpdateDialog = new UpdateProcessDialog(info, new AlertCallback() {
            @Override
            public boolean onPositive() {
                LogUtils.d("apk download cancelled===");
                showDownloadDialog(context, info, force);
                mUpdateManager.cancel();
                // Clearing this field ends the polling loop at its next tick.
                mUpdateDialog = null;
                return true;

            }

            @Override
            public boolean onNegative() {
                return false;
            }

            @Override
            public void onCancel() {

            }
        });
        mProgressDialog = fragment.showDialog(mUpdateDialog);
    }

    /**
     * Dismisses the download prompt and detaches only the install-dialog and no-Wi-Fi observers.
     * The install and force-update observers stay attached, and only create() attaches any
     * observer again.
     */
    public void onHide() {
        fragment.dismiss(mDownloadDialog);
        mUpdateInfo = null;
        mUpdateManager.getViewModel().getInstallDialogCommand().removeObserver(mInstallDialogObserver);
        mUpdateManager.getViewModel().getNoWifiCommand().removeObserver(mDownloadObserver);
    }

    /**
     * Only request code 4 is handled here, which is the type passed to checkPermission and
     * alertPermissionDialog. It also requires WRITE_EXTERNAL_STORAGE to be the first permission.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 4) {
            if (permissions.length > 0 && TextUtils.equals(permissions[0], Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                onPermissionsResult();
            }
        }
    }

    /**
     * 10104 is the code used when opening the permission settings. The result code is ignored
     * because onPermissionsResult re-checks the permission itself.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10104) {
            onPermissionsResult();
        }
    }

    /**
     * Requires a fragment, a context and a pending mUpdateInfo. If the permission is denied, a
     * forced update re-shows its download dialog and an optional one is dropped; if it is granted,
     * the download starts.
     */
    private void onPermissionsResult() {
        if (fragment != null && fragment.getContext() != null && mUpdateInfo != null) {
            boolean isPermission = ServiceManager.getInstance().getService(fragment.getContext(), PermissionService.class).checkPermission(4);
            if (!isPermission) {
                if (mUpdateInfo.forceUpdate) {
                    showDownloadDialog(fragment.getContext(), mUpdateInfo, mUpdateInfo.forceUpdate);
                }
                return;
            }
            showProgressDialog(fragment.getContext(), mUpdateInfo, mUpdateInfo.forceUpdate);
        }
    }

    /**
     * Returns the result of alertPermissionDialog for permission type 4. Its listener shows a
     * rationale dialog whose positive button opens the settings screen with request code 10104,
     * which comes back through onActivityResult.
     */
    private boolean checkExternalStoragePermission(final Context context, final boolean force) {
        PermissionService permissionService = ServiceManager.getInstance().getService(context, PermissionService.class);
        return permissionService.alertPermissionDialog(fragment, 4, new PermissionAlertDialogListener() {
            @Override
            public void alertDialog(int permissionType) {
                DialogInfo.Builder builder = new DialogInfo.Builder(context);
                builder.setContent(R.string.bh_external_storage_permission_for_app_update);
                builder.setPositive(R.string.bh_go_auth);
                // For a forced update the rationale has no cancel button and cannot be dismissed.
                if (!force) {
                    builder.setNegative(R.string.bh_cancel);
                }
                builder.setCancellable(!force);
                builder.setListener(new SimpleDialogListener() {
                    @Override
                    public boolean onPositive() {
                        fragment.startActivityForResult(CommonIntent.permissionSettingIntent(context), 10104);
                        return true;
                    }

                    @Override
                    public boolean onNegative() {
                        return true;
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                fragment.showDialog(builder.build());
            }
        });
    }
}
