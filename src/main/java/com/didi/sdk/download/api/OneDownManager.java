/*
 * Starts one file download by putting an OneDownModel into an Intent for OneDownLoadService and
 * listening for that service's update broadcasts. start() checks the network and the arguments,
 * registers a DownloadReceiver, starts the service and records the URL in a process-wide list so
 * the same URL is not started twice. The receiver handles only broadcasts whose URL matches its
 * own. It forwards progress and verifies a finished file with the checker or the expected MD5,
 * deleting the file and restarting on a mismatch. It unregisters itself and releases the URL on
 * completion, error or stop. stop2() only broadcasts a stop request; cleanup waits for a broadcast
 * with the stop flag.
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
import com.didi.sdk.download.util.DownloadLog;
import com.didi.sdk.download.util.FileChecker;
import com.didi.sdk.download.util.FileMd5Util;
import com.didi.sdk.download.service.OneDownLoadService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OneDownManager {

    public static String actionUpdate = "com.didi.sdk.theonedownload.UPDATE";
    public static String actionStop = "com.didi.sdk.theonedownload.stop";
    // 最大重试次数，默认2
    private static int maxRetries = 2;
    /**
     * Shared by every manager in the process and synchronized because broadcasts and callers may
     * touch it from different threads. A URL is added only after the service has started, and it
     * stays blocked until the receiver sees a finished file, an error or a stop for it.
     */
    private static List<String> runningUrls = Collections.synchronizedList(new ArrayList<String>());
    Context context;
    ConnectivityManager connectivityManager;

    DownloadReceiver receiver;
    /**
     * 下载进度回调
     */
    DownloadListener listener;
    /**
     * 文件md5校验
     */
    String expectedMd5;
    /**
     * 文件md5或其他校验
     */
    FileChecker checker;

    /**
     * Counts failed file checks for this manager. Because of the post-increment against maxRetries
     * of 2, failures one and two restart the download and the third does not, so there are at most
     * three attempts.
     */
    int retryCount = 0;
    /**
     * 下载模型
     */
    private OneDownModel model;

    public OneDownManager(Context context, String url, String fileName, String savePath) {
        this(context, url, fileName, savePath, true, true);
    }

    public OneDownManager(Context context, String url, String fileName, String savePath, boolean resumable) {
        this(context, url, fileName, savePath, true, true);
    }

    public OneDownManager(Context context, String url, String fileName, String savePath, boolean resumable, boolean wifiOnly) {
        // The application context is kept so the manager and its receiver do not hold on to a
        // shorter-lived context passed in by the caller.
        this.context = context.getApplicationContext();
        this.model = new OneDownModel();
        model.resumable = resumable;
        model.url = url;
        model.savePath = savePath;
        model.wifiOnly = wifiOnly;
        model.fileName = fileName;
        // 默认一个线程
        model.threadCount = 1;
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * 开始下载
     */
    public void start() {
        if (context == null) {
            return;
        }
        // 避免重复下载
        if (runningUrls.contains(model.url)) {
            DownloadLog.info("OneDownload", "downLoad()", "不重复下载" + model.url, null);
            return;
        }
        // A missing active network, or any network type other than Wi-Fi, ends start() before
        // anything is registered, and the listener gets one error.
        if (model.wifiOnly) {
            try {
                NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                } else {
                    if (listener != null) {
                        listener.onError("netType is not wifi");
                    }
                    DownloadLog.info("OneDownload", "downLoad()", "非wifi不下载", null);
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
        // This runs after the network check, so with bad arguments off Wi-Fi the caller sees the
        // network error instead. An empty fileName passes; only a null one is rejected.
        if (TextUtils.isEmpty(model.url) || model.fileName == null || TextUtils.isEmpty(model.savePath)) {
            DownloadLog.info("OneDownload", "downLoad()", "下载参数错误", null);
            return;
        }
        try {
            receiver = new DownloadReceiver();
            // From API 33 the flag-taking overload is used, and RECEIVER_NOT_EXPORTED limits
            // delivery to broadcasts sent from within this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, new IntentFilter(actionUpdate), Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, new IntentFilter(actionUpdate));
            }
            intent.putExtra("one_download_model", model);
            context.startService(intent);
            DownloadLog.info("OneDownload", "downLoad()", "启动service", null);
            // The URL is recorded only if registering and starting the service did not throw, so a
            // failed start does not block later attempts.
            runningUrls.add(model.url);

        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError(e.toString());
            }
        }
    }

    public void stop2() {
        if (context == null) {
            return;
        }
        // The URL extra tells listeners which download to stop. This method neither unregisters
        // the receiver nor clears runningUrls.
        Intent intent = new Intent(OneDownManager.actionStop);
        intent.putExtra("downloadUrl", model.url);
        context.sendBroadcast(intent);
        DownloadLog.info("OneDownload", "stop()", "发送停止信息", null);
    }

    /**
     * set download progress listener.
     *
     * @param listener
     */
    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Any exception, including one from a null path, becomes null. computeMd5 also returns null
     * for a non-file, and null never equals a non-empty expectedMd5, so the check then fails.
     */
    private static String computeFileMd5(String path) {
        try {
            return FileMd5Util.computeMd5(new File(path));
        } catch (Exception e) {
            return null;
        }
    }


    class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing size extra reads as -1, and progress is forwarded only when both sizes are
            // present.
            int downloadSize = intent.getIntExtra("downloadedSize", -1);
            int totalSize = intent.getIntExtra("totalSize", -1);
            String fileDir = intent.getStringExtra("fileDir");
            String md5 = intent.getStringExtra("fileMd5");
            String error = intent.getStringExtra("error");
            String stopUrl = intent.getStringExtra("downloadUrl");
            boolean stop = intent.getBooleanExtra("stop", false);

            // Every manager registers for the same action, so the URL extra is what keeps one
            // download's broadcasts from reaching another download's listener.
            if (model.url.equals(stopUrl)) {
                if (downloadSize != -1 && totalSize != -1 && listener != null) {
                    listener.onProgress(totalSize, downloadSize);
                }
                // A non-empty fileDir marks a finished download. The URL and the receiver are
                // released before checking, so a restart from start() can pass its duplicate check
                // and register a fresh receiver.
                if (!TextUtils.isEmpty(fileDir)) {
                    runningUrls.remove(model.url);
                    if (receiver != null) {
                        context.unregisterReceiver(receiver);
                        receiver = null;
                    }
                    // A custom checker wins if one is set. Otherwise an empty expectedMd5 accepts
                    // the file, and a non-empty one must equal the computed lowercase hex digest
                    // exactly, case included.
                    boolean checkresult = checker != null ? checker.check(fileDir) : TextUtils.isEmpty(expectedMd5) ? true : expectedMd5.equals(computeFileMd5(fileDir));
                    // The rejected file is deleted first so that a retry does not find and reuse
                    // the bad copy.
                    if (!checkresult) {
                        try {
                            File file = new File(fileDir);
                            if (file.exists()) {
                                file.delete();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (listener != null) {
                            listener.onError("File check fails");
                        }
                        if (retryCount++ < maxRetries) {
                            start();
                        }
                        return;
                    } else if (listener != null) {
                        listener.onComplete(fileDir, md5);
                    }
                }
                // An error extra also releases the URL and the receiver; the null checks cover an
                // intent that already did this in the fileDir branch.
                if (!TextUtils.isEmpty(error)) {
                    runningUrls.remove(model.url);
                    if (listener != null) {
                        listener.onError(error);
                    }
                    if (receiver != null) {
                        context.unregisterReceiver(receiver);
                        receiver = null;
                    }
                }
                if (stop) {
                    if (receiver != null) {
                        context.unregisterReceiver(receiver);
                        receiver = null;
                    }
                    runningUrls.remove(model.url);
                }
            }
        }
    }
}
