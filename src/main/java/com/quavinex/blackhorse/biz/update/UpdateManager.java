/*
 * Asks the server for a newer app package, downloads it and hands the results to the UI through
 * CheckUpdateViewModel. bind must run first, because it creates the view model that every later
 * callback posts to and sets this object as the receiver's Wi-Fi listener. checkUpdate compares
 * the remote versionCode with the installed one and reuses a package stored under "apk_info" when
 * the versions match. Otherwise it posts a force or prompt state, or starts an automatic download
 * on Wi-Fi. During that download, Wi-Fi changes pause or resume it and progress is kept in a
 * shared DownloadProgress.
 */
package com.quavinex.blackhorse.biz.update;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.didi.bike.utils.DeviceInfoUtils;
import com.didi.ride.util.RideLog;
import com.didi.sdk.download.api.OneDownManager;
import com.didi.sdk.download.listener.DownloadListener;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.biz.util.KopClient;
import com.quavinex.blackhorse.data.update.UpdateInfo;
import com.quavinex.blackhorse.data.update.UpdateReq;
import com.quavinex.blackhorse.utils.log.Logger;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UpdateManager implements NetWorkStateReceiver.WifiChangeListener {

    private Fragment fragment;
    private CheckUpdateViewModel viewModel;
    private NetWorkStateReceiver receiver = new NetWorkStateReceiver();
    private OneDownManager downloader;

    public void bind(Fragment fragment) {
        this.fragment = fragment;
        this.viewModel = ViewModelProviders.of(fragment).get(CheckUpdateViewModel.class);
        receiver.setWifiListener(this);
    }

    public CheckUpdateViewModel getViewModel() {
        return viewModel;
    }

    /**
     * unregisterReceiver throws when the receiver was never registered, for example when no Wi-Fi
     * download started. The exception is swallowed, and fragment then stays set because its reset
     * comes after the call.
     */
    public void detach() {
        try {
            fragment.getContext().unregisterReceiver(receiver);
            fragment = null;
        } catch (Exception ex) {
            //ignore
        }
    }

    /**
     * Returns true when the caller should stop: either the dialog was recorded within the last 7
     * days, or the file at filePath exists, in which case getInstallData is posted. Returns false
     * for null info, for a version not newer than the installed one, or when no file is found.
     */
    public boolean promptIfDownloaded(Context context, UpdateInfo remoteInfo) {
        if (remoteInfo == null) {
            return false;
        }
        if (remoteInfo.versionCode <= DeviceInfoUtils.getSafeNumber(context)) {
            //不需要更新
            return false;
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            int today = calendar.get(Calendar.DAY_OF_YEAR);
            // day is the day of year stored by saveCheckDay, and 0 means nothing has been
            // recorded. Example: stored 360 and today 3 gives 368 - 360 = 8, which is over 7, so
            // the check falls through. Stored 300 and today 305 gives 5, which suppresses the
            // prompt.
            if (remoteInfo.day > 0) {
                //如果当前时间小于上次检车时间，则表示跨年了，跨年的情况下要加上今天是该年的第几天
                if (today < remoteInfo.day) {
                    today = today + 365;
                }
                if ((today - remoteInfo.day) <= 7) {
                    Logger.info("UpdateManager", "user already clicked download dialog, 7 days don't show");
                    //弹过窗了，7天内不再提示
                    return true;
                }
            }
            if (!TextUtils.isEmpty(remoteInfo.filePath)) {
                //检查是否下载过了
                File file = new File(remoteInfo.filePath);
                if (file.exists()) {
                    viewModel.getInstallData().postValue(remoteInfo);
                    return true;
                }
            } else {
                Logger.error("UpdateManager", "filepath not exist");
            }
        }
        return false;
    }

    public void checkUpdate(final Context context) {
        UpdateReq updateReq = new UpdateReq();
        updateReq.channel = "";
        updateReq.versionCode = DeviceInfoUtils.getSafeNumber(context);
        KopClient.getInstance().send(updateReq, new KopCallback<UpdateInfo>() {
            @Override
            public void onSuccess(final UpdateInfo remoteInfo) {
                // This builder is sent only on the early exits: errno 1 for a remote versionCode
                // of 0, 3 for a reused download and 2 for an empty url. A nonzero version that is
                // not newer returns without sending any event.
                Analytics.EventBuilder hasUpdate = Analytics.newEvent("bicy_p_update_query_fail");
                if (remoteInfo.versionCode <= DeviceInfoUtils.getSafeNumber(context)) {
                    if (remoteInfo.versionCode == 0) {
                        hasUpdate.addInt("errno", 1).send(context);
                    }
                    return;
                } else {
                    StorageService storage = ServiceManager.getInstance()
                            .getService(context, StorageService.class);

                    //先检查是否下载过了
                    UpdateInfo local = storage.get("apk_info", UpdateInfo.class);
                    // A stored package is reused only when it is for exactly the remote version.
                    // If promptIfDownloaded returns false, the flow goes on to a fresh download.
                    if (local != null) {
                        if (local.versionCode == remoteInfo.versionCode) {
                            if (promptIfDownloaded(context, local)) {
                                hasUpdate.addInt("errno", 3).send(context);
                                return;
                            }
                        }
                    }
                    if (TextUtils.isEmpty(remoteInfo.url)) {
                        hasUpdate.addInt("errno", 2).send(context);
                        return;
                    }

                    // Force updates are posted without downloading. On Wi-Fi the download starts
                    // automatically and the receiver is registered, so onWifiChange can pause and
                    // resume it. On other networks the user is prompted.
                    if (remoteInfo.forceUpdate) {
                        viewModel.getForceUpdateData().postValue(remoteInfo);
                    } else if (DeviceInfoUtils.isWifiConnected(context)) {
                        startDownload2(true, remoteInfo, context, remoteInfo.url);
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                        context.registerReceiver(receiver, intentFilter);
                    } else {
                        viewModel.getPromptData().postValue(remoteInfo);
                    }

                }

                Analytics.newEvent("bicy_p_update_query_success").send(context);
            }

            @Override
            public void onFailure(int i, String s) {
                //请求失败时，如果本地已下载过安装包，仍提示用户安装
                StorageService storage = ServiceManager.getInstance()
                        .getService(context, StorageService.class);
                // local may be null here, and promptIfDownloaded answers that with false, so
                // nothing is shown.
                UpdateInfo local = storage.get("apk_info", UpdateInfo.class);
                promptIfDownloaded(context, local);
            }
        });
    }

    /**
     * 开启下载
     *
     * @param isAuto     true为WiFi下自动下载，完成后提示安装
     * @param updateInfo 版本对象
     * @param downUrl    下载地址
     */
    public void startDownload2(boolean isAuto, final UpdateInfo updateInfo, final Context context, String downUrl) {
        File file = new File(getDownloadDir(context), "blackhorse.apk");
        RideLog.debug("startDownload() called, file===" + file + ", url=" + downUrl);
        // An earlier file with the same name is deleted first, so the new download writes into an
        // empty target.
        if (file.exists()) {
            boolean deleted = file.delete();
            Logger.info("UpdateManager", "file delete result ->" + deleted);
        }
        downloader = new OneDownManager(context, downUrl.trim(), getDownloadDir(context),
                "blackhorse.apk", true, false);
        // Callback
        downloader.setListener(new DownloadListener() {

            @Override
            public void onProgress(int total, int downloaded) {
                // The long cast keeps downloaded * 100 from overflowing int: 30,000,000 bytes
                // times 100 is 3,000,000,000, above the int maximum. Example: total 2000 and
                // downloaded 500 gives 25.
                int progress = (int) ((long) downloaded * 100L / total);
                RideLog.debug("UpdateManager#onDownloadSize() called, total===" + total + ", downloaded=" + downloaded + ", progress=" + progress);
                // Only a larger percent replaces the stored values and sets changed, so repeated
                // reports never move progress backwards. The field is read at call time, so this
                // updates the instance assigned after start.
                if (UpdateManager.this.progress.percent < progress) {
                    UpdateManager.this.progress.changed = true;
                    UpdateManager.this.progress.percent = progress;
                    UpdateManager.this.progress.totalSize = total;
                }
            }

            @Override
            public void onComplete(String filepath, String url) {
                // Wrapped because the receiver is registered only on the automatic Wi-Fi path, so
                // a download started any other way would make this throw.
                try {
                    context.unregisterReceiver(receiver);
                } catch (Exception ignorex) {
                    //ignore
                }
                Logger.error("UpdateManager", "onDownloadComplete");
                updateInfo.filePath = getApkPath(context);
                // Only non-forced packages are stored under "apk_info", which lets a later
                // checkUpdate offer them again through promptIfDownloaded.
                if (!updateInfo.forceUpdate) {
                    ServiceManager.getInstance().getService(context, StorageService.class).put("apk_info", updateInfo);
                }
                if (updateInfo.forceUpdate) {
                    viewModel.getForceUpdateData().postValue(updateInfo);
                } else {
                    // isAuto true, which is the Wi-Fi path from checkUpdate, posts getInstallData.
                    // Other callers get getDownloadedData.
                    if (isAuto) {
                        viewModel.getInstallData().postValue(updateInfo);
                    } else {
                        viewModel.getDownloadedData().postValue(updateInfo);
                    }
                }

                // Clearing downloader turns later Wi-Fi events and cancelDownload into no-ops.
                downloader = null;
                Analytics.newEvent("bicy_p_update_download_success").send(context);
            }

            @Override
            public void onError(String e) {
                Logger.error("UpdateManager", "onDownloadFailed error->" + e);
                try {
                    context.unregisterReceiver(receiver);
                } catch (Exception ignorex) {
                    //ignore
                }

                // Clears changed so the shared progress stops reporting new data after a failure.
                progress.changed = false;
                Analytics.newEvent("bicy_p_update_download_fail").send(context);
            }
        });
        Analytics.newEvent("bicy_p_update_download_start").send(context);
        downloader.start();
        // A fresh progress object replaces the old one after start. Anyone who got the object from
        // getDownloadProgress before this call keeps the old instance.
        progress = new DownloadProgress();
    }

    private DownloadProgress progress = new DownloadProgress();

    public DownloadProgress getDownloadProgress() {
        return this.progress;
    }

    /**
     * stop2 leaves downloader set, so while the receiver is registered a later Wi-Fi connect
     * restarts the download through onWifiChange.
     */
    public void cancelDownload() {
        if (this.downloader != null) {
            this.downloader.stop2();
        }
    }

    /**
     * 下载目录
     */
    private String getDownloadDir(Context context) {
        return new File(context.getFilesDir(), "apk_update_download").getAbsolutePath();
    }

    /**
     * 获取apk路径
     */
    private String getApkPath(Context context) {
        // Must name the same file that startDownload2 downloads to, since the stored filePath is
        // what promptIfDownloaded checks for.
        return getDownloadDir(context) + "/blackhorse.apk";
    }

    /**
     * 开启安装
     *
     * @param path    文件路径
     */
    public void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // From Android 7.0, file URIs can't be passed to other apps, so a FileProvider content URI
        // is built from the getSafeCarrier value plus ".fileprovider".
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {//7.0以上
            uri = FileProvider.getUriForFile(context, DeviceInfoUtils.getSafeCarrier(context) + ".fileprovider", new File(path));
        } else {
            uri = Uri.fromFile(new File(path));
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        List<ResolveInfo> resolList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Every activity that can open the package is granted read and write access to the URI
        // before the installer is launched.
        for (ResolveInfo info : resolList) {
            context.grantUriPermission(info.activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        context.startActivity(intent);
    }


    /**
     * Stamps today's day of year into the given info, or into the stored "apk_info" when the info
     * is null, and saves it back. This starts the 7-day quiet period that promptIfDownloaded
     * checks. Nothing is saved when context is null or no info exists.
     */
    public void saveCheckDay(Context context, UpdateInfo remoteInfo) {
        if (context == null) {
            return;
        }
        StorageService storage = ServiceManager.getInstance()
                .getService(context, StorageService.class);
        if (remoteInfo == null) {
            remoteInfo = storage.get("apk_info", UpdateInfo.class);
        }
        if (remoteInfo == null) {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));
        remoteInfo.day = calendar.get(Calendar.DAY_OF_YEAR);
        storage.put("apk_info", remoteInfo);
    }

    @Override
    public void onWifiChange(boolean isWifi) {
        Logger.info("UpdateManager", "onWifiChange -->" + isWifi);
        if (downloader == null) {
            return;
        }
        if (isWifi) {
            downloader.start();
        } else {
            downloader.stop2();
        }

    }
}
