/*
 * Starts a file download by putting the URL, folder, file name and options into a model, passing
 * it as an intent extra to OneDownLoadService and registering an inner receiver for BROADCAST_SIGN
 * updates. The receiver keeps only updates for its own URL and turns them into listener progress,
 * completion or error calls. It checks a finished file with the comparator or expected MD5 and
 * downloads again on a mismatch. A static list of in-flight URLs blocks duplicate starts across
 * instances. Wifi and start failures are reported synchronously inside downLoad, so the listener
 * should be set before calling it.
 */
package com.didi.sdk.download.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.didi.sdk.download.listener.DownloadListener;
import com.didi.sdk.download.service.OneDownLoadService;
import com.didi.sdk.download.util.DownloadLog;
import com.didi.sdk.download.util.DownloadComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OneDownload {
    private static final String TAG = "OneDownload";
    /**
     * Holds every download parameter and is the payload sent to the service; its url also keys
     * downingUrls and filters incoming broadcasts.
     */
    private OneDownModel model;
    Context context;

    /**
     * Counts re-downloads caused by failed file checks for this instance and is compared against
     * Max_Retry_Num in the receiver.
     */
    int retryNum = 0;
    /**
     * Expected digest, compared with the service's fileMd5 extra only when no comparator is set;
     * empty means no check.
     */
    String md5;
    ConnectivityManager connectionManager;
    /**
     * Non-null only from registration in downLoad until the first completion, error or stop
     * broadcast, so the receiver is unregistered once.
     */
    DownLoadReceiver downLoadReceiver;
    public static String BROADCAST_SIGN = "com.didi.sdk.theonedownload.UPDATE"; // 广播更新进度
    public static String STOP_DOWN_LOAD = "com.didi.sdk.theonedownload.stop"; // 广播停止下载

    /**
     * Shared by every instance in the process; a URL is added only after the service starts and is
     * removed when its receiver sees a file path, error or stop.
     */
    private static List<String> downingUrls = Collections.synchronizedList(new ArrayList<String>()); // 正在下载的url列表
    public static final String KEY_MODEL = "one_download_model";

    /**
     * With the post-increment check, retryNum values 0 and 1 trigger a retry and 2 does not, so
     * there are at most two re-downloads.
     */
    private static int Max_Retry_Num = 2;

    public OneDownload(Context context, String downloadUrl, String saveFolder, String fileName) {
        this(context, downloadUrl, saveFolder, fileName, true, true); // 默认只允许在wifi下下载的单线程
    }

    public OneDownload(Context context, String downloadUrl, String saveFolder, String fileName, boolean breakPointSupported) {
        this(context, downloadUrl, saveFolder, fileName, true, true); // breakPointSupported 参数不生效，始终断点续传且只在wifi下下载
    }

    public OneDownload(Context context, String downloadUrl, String saveFolder, String fileName, boolean breakPointSupported, boolean onlyWifi) {
        this.context = context.getApplicationContext();
        model = new OneDownModel();
        model.resumable = breakPointSupported;
        model.url = downloadUrl;
        model.fileName = fileName;
        model.wifiOnly = onlyWifi;
        model.savePath = saveFolder;
        model.threadCount = 1;
        connectionManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void downLoad() {
        if (context == null) {
            return;
        }
        // A URL already in flight from any instance is ignored silently, with no listener
        // callback.
        if (downingUrls.contains(model.url)) {
            DownloadLog.info(TAG, "downLoad()", "不重复下载" + model.url, null);
            return;
        }
        if (model.wifiOnly) {
            try {
                NetworkInfo info = connectionManager.getActiveNetworkInfo();
                // No active network counts as not wifi; a failure while reading network state is
                // reported through the listener instead of thrown.
                if ((info == null || info.getType() != ConnectivityManager.TYPE_WIFI)) {
                    if (listener != null) {
                        listener.onError("netType is not wifi");
                    }
                    DownloadLog.info(TAG, "downLoad()", "非wifi不下载", null);
                    return;
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.onError(e.toString());
                }
                return;
            }
        }
        Intent intent = new Intent(context, OneDownLoadService.class);
        // Parameters are checked after the network check but before anything is registered; an
        // empty savePath passes because only null is rejected.
        if (TextUtils.isEmpty(model.url) || model.savePath == null || TextUtils.isEmpty(model.fileName)) {
            DownloadLog.info(TAG, "downLoad()", "下载参数错误", null);
            return;
        }
        try {
            // A fresh receiver is created on each call, so a retry started from the receiver
            // registers a new one after the old one was unregistered.
            downLoadReceiver = new DownLoadReceiver();
            IntentFilter intentFilter = new IntentFilter(BROADCAST_SIGN);
            // From API 33 the receiver is registered as not exported, so it accepts only
            // broadcasts sent from within the app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(downLoadReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(downLoadReceiver, intentFilter);
            }
            intent.putExtra(KEY_MODEL, model);
            context.startService(intent);
            DownloadLog.info(TAG, "downLoad()", "启动service", null);
            // Added last, so a failure while registering or starting leaves the URL free for
            // another attempt.
            downingUrls.add(model.url);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(e.toString());
            }
        }
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    DownloadComparator comparator;
    public void setComparator(DownloadComparator comparator) {
        this.comparator = comparator;
    }

    /**
     * 发送停止下载当前url的广播
     */
    public void stop() {
        if (context == null) {
            return;
        }
        // Only the broadcast is sent here; the receiver and the downingUrls entry are released
        // when a broadcast with the stop flag reaches DownLoadReceiver.
        Intent intent = new Intent(STOP_DOWN_LOAD);
        intent.putExtra("downloadUrl", model.url);
        context.sendBroadcast(intent);
        DownloadLog.info(TAG, "stop()", "发送停止信息", null);
    }

    DownloadListener listener;
    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    class DownLoadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras default to -1, and progress is reported as (total, done) only when
            // both sizes are present.
            int doneSize = intent.getIntExtra("downloadedSize", -1);
            int totalSize = intent.getIntExtra("totalSize", -1);
            String filePath = intent.getStringExtra("fileDir");
            String fileMD5 = intent.getStringExtra("fileMd5");
            String error = intent.getStringExtra("error");
            String downloadUrl = intent.getStringExtra("downloadUrl");
            boolean stop = intent.getBooleanExtra("stop", false);

            // Every instance's receiver gets the same action, so updates for other URLs are
            // dropped here.
            if (model.url.equals(downloadUrl)) { // 保证同一个service
                if ((doneSize != -1) && (totalSize != -1) && (listener != null)) {
                    listener.onProgress(totalSize, doneSize);
                }
                // A non-empty fileDir marks completion; state is released before the check so that
                // a retry passes the duplicate check in downLoad.
                if (!TextUtils.isEmpty(filePath)) {
                    downingUrls.remove(model.url);
                    if (downLoadReceiver != null) {
                        context.unregisterReceiver(downLoadReceiver);
                        downLoadReceiver = null;
                    }
                    // A comparator takes precedence over md5, and with neither the file is
                    // accepted; for example md5 "a1" against fileMd5 "b2" fails.
                    boolean check = true;
                    if (comparator != null) {
                        check = comparator.isSame(filePath);
                    } else if (!TextUtils.isEmpty(md5)) {
                        check = md5.equals(fileMD5);
                    }
                    // On a failed check the file is deleted, onError fires and a new download
                    // starts while retries remain; onComplete is skipped.
                    if (!check) {

                        try {
                            File file = new File(filePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (listener != null) {
                            listener.onError("File check fails");
                        }

                        if (retryNum++ < Max_Retry_Num) {
                            downLoad();
                        }
                        return;
                    }

                    if (listener != null) {
                        listener.onComplete(filePath, fileMD5);
                    }
                }
                // The completion, error and stop blocks are separate ifs, so one broadcast can
                // trigger several; the null check keeps unregistering to a single call.
                if (!TextUtils.isEmpty(error)) {
                    downingUrls.remove(model.url);
                    if (listener != null) {
                        listener.onError(error);
                    }
                    if (downLoadReceiver != null) {
                        context.unregisterReceiver(downLoadReceiver);
                        downLoadReceiver = null;
                    }
                }

                if (stop) {
                    if (downLoadReceiver != null) {
                        context.unregisterReceiver(downLoadReceiver);
                        downLoadReceiver = null;
                    }
                    downingUrls.remove(model.url);
                }
            }

        }
    }

}
