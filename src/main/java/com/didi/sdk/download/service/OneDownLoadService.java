/*
 * Runs file downloads as a started service. Each start intent carries a OneDownModel, which is
 * validated, rejected if its URL is already downloading, and handed to a Downloader on a
 * two-thread pool. Progress, completion, errors and cancellation go out as actionUpdate broadcasts
 * limited to this app's package, and start, success and failure are tracked through OmegaSDK. Each
 * accepted download gets its own actionStop receiver. The static runningCount and downloadingUrls
 * track live downloads, and the service stops itself when the count falls back to zero.
 */
package com.didi.sdk.download.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.didi.sdk.download.Downloader;
import com.didi.sdk.download.api.OneDownManager;
import com.didi.sdk.download.api.OneDownModel;
import com.didi.sdk.download.listener.DownloadListener;
import com.didi.sdk.download.util.DownloadLog;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class OneDownLoadService extends Service {

    /**
     * Counts downloads that were accepted and have not yet finished or been cancelled. It is
     * static, so the count is shared across service instances; each accepted start adds one, and
     * the finish or cancel path subtracts one.
     */
    public static AtomicInteger runningCount = new AtomicInteger(0);
    /**
     * Holds the URLs of live downloads so a second request for the same URL is rejected; the list
     * is synchronized because it is changed both from the main thread and from executor threads.
     */
    private static List<String> downloadingUrls = Collections.synchronizedList(new ArrayList<String>());

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        if (intent != null) {
            // 获取model
            final OneDownModel model = intent.getParcelableExtra("one_download_model");
            if (model == null) {
                DownloadLog.info(TAG, "onStartCommand()", "参数错误", null);
                return START_NOT_STICKY;
            }
            // URL and save path must be non-empty, but fileName is only checked for null, so an
            // empty name passes.
            if (TextUtils.isEmpty(model.url) || model.fileName == null || TextUtils.isEmpty(model.savePath)) {
                DownloadLog.info(TAG, "onStartCommand()", "参数错误", null);
                return START_NOT_STICKY;
            }
            // The duplicate check compares exact URL strings; a second start for a live URL is
            // dropped with no broadcast.
            if (downloadingUrls.contains(model.url)) {
                DownloadLog.info(TAG, "onStartCommand()", "不重复下载" + model.url, null);
                return START_NOT_STICKY;
            }

            // Count and URL are recorded before the task is queued, so a start that arrives while
            // this one still waits in the pool is already treated as a duplicate.
            runningCount.addAndGet(1);
            downloadingUrls.add(model.url);
            // 生成下载任务工具实例
            final Downloader downloader = new Downloader(this, model);
            // 注册取消广播接收器
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(OneDownManager.actionStop);
            // Each download gets one receiver bound to its URL and Downloader, so a stop broadcast
            // cancels only the matching task.
            final DownloadReceiver receiver = new DownloadReceiver(model.url, downloader);
            // From API 33 the receiver is registered as not exported, so stop broadcasts sent by
            // other apps are not delivered to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(receiver, intentFilter);
            }
            // Here the stopped flag means "registered": stopReceiver unregisters only while the
            // flag is true and then clears it, which lets the later cleanup steps skip a receiver
            // that is already gone.
            receiver.setStopped(true);
            DownloadLog.info(TAG, "onStartCommand()", "加入下载队列" + model.url, downloader.toString());
            // 下载

            executor.execute(new Runnable() {

                @Override
                public void run() {

                    // Start tracking has its own try block, so a failed network lookup or tracking
                    // call never blocks the download; netType is added only when there is an
                    // active network.
                    try {
                        // 开始下载监控
                        ConnectivityManager connectivityManager =
                                (ConnectivityManager)getBaseContext().getSystemService(CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                        Map<String, Object> params = new HashMap<>();
                        params.put("url", model.url);
                        if (activeNetInfo != null) {
                            params.put("netType", activeNetInfo.getType());
                        }
                        OmegaSDK.trackEvent("onr_start_download", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // download2 runs on this pool thread, and the listener turns each callback
                        // into an actionUpdate broadcast addressed to this app's package.
                        downloader.download2(new DownloadListener() {

                            @Override
                            public void onProgress(int total, int already) {
                                // 发送刷新界面广播
                                Intent intent = new Intent(OneDownManager.actionUpdate);
                                intent.putExtra("downloadUrl", model.url);
                                intent.putExtra("downloadedSize", already);
                                intent.putExtra("totalSize", total);
                                intent.setPackage(OneDownLoadService.this.getPackageName());
                                OneDownLoadService.this.sendBroadcast(intent);
                            }


                            @Override
                            public void onComplete(String successCode, String fileMd5) {
                                Intent intent = new Intent(OneDownManager.actionUpdate);
                                intent.putExtra("downloadUrl", model.url);
                                intent.putExtra("fileDir", successCode);
                                intent.putExtra("fileMd5", fileMd5);
                                intent.setPackage(OneDownLoadService.this.getPackageName());
                                OneDownLoadService.this.sendBroadcast(intent);
                                finishDownload(receiver, model.url);
                                // 下载成功监控
                                try {
                                    ConnectivityManager connectivityManager =
                                            (ConnectivityManager)getBaseContext().getSystemService(CONNECTIVITY_SERVICE);
                                    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                                    Map<String, Object> params = new HashMap<>();
                                    params.put("url", model.url);
                                    if (activeNetInfo != null) {
                                        params.put("netType", activeNetInfo.getType());
                                    }
                                    OmegaSDK.trackEvent("one_complete_download", params);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onError(String errorMsg) {
                                // 发送刷新界面广播
                                Intent intent = new Intent(OneDownManager.actionUpdate);
                                intent.putExtra("downloadUrl", model.url);
                                // A failure carries its message under error rather than fileDir,
                                // so the outcome can be told apart by which extra is present.
                                intent.putExtra("error", errorMsg);
                                intent.setPackage(OneDownLoadService.this.getPackageName());
                                OneDownLoadService.this.sendBroadcast(intent);
                                finishDownload(receiver, model.url);
                                // 下载失败监控
                                try {
                                    Map<String, Object> params = new HashMap<>();
                                    params.put("url", model.url);
                                    params.put("error", errorMsg);
                                    OmegaSDK.trackEvent("one_wrong_download", params);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A download that ended with no completion, error or cancel (e.g. stalled) is cleaned up here.
                    if (receiver.isStopped()) {
                        // This runs only while the receiver is still registered. Completion, error
                        // and cancel all clear the flag through stopReceiver, so when any of them
                        // ran before download2 returned, this second cleanup is skipped.
                        finishDownload(receiver, model.url);
                    }

                }
            });
        }

        // Every path returns START_NOT_STICKY, so if the process is killed the system does not
        // restart the service to resume interrupted downloads.
        return START_NOT_STICKY;
    }

    /**
     * Unregisters the receiver only while its flag is set and then clears the flag, so repeated
     * calls unregister it once. A null receiver is ignored, and any exception from unregistering
     * is printed.
     */
    public void stopReceiver(DownloadReceiver receiver) {

        try {
            if (receiver != null) {
                if (receiver.isStopped()) {
                    unregisterReceiver(receiver);
                    receiver.setStopped(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends one download's bookkeeping: unregisters its receiver, frees its URL and stops the
     * service once no accepted download is left.
     */
    private void finishDownload(DownloadReceiver receiver, String url) {
        stopReceiver(receiver);
        downloadingUrls.remove(url);
        // Example: with two downloads accepted the count is 2. The first finish leaves 1 and the
        // service keeps running; the second brings it to 0 and stopService is called.
        if (runningCount.addAndGet(-1) == 0) {
            Intent stopIntent = new Intent(getApplicationContext(), OneDownLoadService.class);
            stopService(stopIntent);
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // shutdown refuses new tasks but lets queued and running downloads finish; the static
        // count and URL list outlive this instance.
        executor.shutdown();
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    /**
     * 每个下载任务注册一个broadcast，用于取消下载，任务全部结束后stop掉service
     */
    class DownloadReceiver extends BroadcastReceiver {

        private String url;
        private Downloader task;
        private AtomicBoolean stopped = new AtomicBoolean(false);

        public DownloadReceiver(String url, Downloader task) {

            this.url = url;
            this.task = task;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            String downloadUrl = intent.getStringExtra("downloadUrl");
            // Acts only on a stop broadcast that names this receiver's exact URL; every registered
            // receiver gets each stop broadcast, and the others ignore it here.
            if (!TextUtils.isEmpty(downloadUrl) && downloadUrl.equals(url) && task != null) {
                // The cancel path repeats finishDownload's steps inline: it cancels the task,
                // frees the URL, unregisters the receiver and decrements the count, stopping the
                // service at zero.
                task.cancel();
                downloadingUrls.remove(url);
                stopReceiver(this); // 停止接收器
                // 停止服务
                if (runningCount.addAndGet(-1) == 0) {
                    Intent stopIntent = new Intent(OneDownLoadService.this.getApplicationContext(), OneDownLoadService.class);
                    OneDownLoadService.this.stopService(stopIntent);
                }

                Intent updateIntent = new Intent(OneDownManager.actionUpdate);
                updateIntent.putExtra("downloadUrl", url);
                updateIntent.putExtra("stop", true);
                updateIntent.setPackage(OneDownLoadService.this.getPackageName());
                OneDownLoadService.this.sendBroadcast(updateIntent);
            }


        }

        public boolean isStopped() {

            return stopped.get();
        }

        public void setStopped(boolean stopped) {

            this.stopped.set(stopped);
        }
    }

    private static final String TAG = "OneDownLoadService";
    /**
     * Fixed pool of two threads: at most two downloads run at once and later ones wait in its
     * queue; onDestroy shuts it down.
     */
    ExecutorService executor = Executors.newFixedThreadPool(2);
}
