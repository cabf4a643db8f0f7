/*
 * Downloads an upgrade file through the download engine, verifies it, and reports every stage to
 * one IUpgradeCallback on the main thread. downloadFile builds a request whose listener turns
 * engine events into Handler messages, and on completion it hands the file to patch. patch checks
 * MD5 and disk space and then posts a patch success or failure code. The handler is the only place
 * that updates isDownloading and calls the callback, and a patch success also starts APK
 * installation. The context, callback and engine are single shared fields that each downloadFile
 * call overwrites.
 */
package com.didichuxing.upgrade.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didichuxing.download.engine.DownloadEngine;
import com.didichuxing.download.engine.DownloadFactory;
import com.didichuxing.download.engine.load.DownloadFileListener;
import com.didichuxing.download.engine.load.DownloadRequest;
import com.didichuxing.download.engine.load.FileProvider;
import com.didichuxing.upgrade.bean.DownloadEntity;
import com.didichuxing.upgrade.util.FileUtils;
import com.didichuxing.upgrade.util.UpLogger;
import com.didichuxing.upgrade.util.Utils;

import java.io.File;

public class UpgradeDownloadManager {


    private static final String TAG = "UpgradeSDK_DownLoad";
    /**
     * Message codes 1 to 4 also drive isDownloading, while codes 5 to 7 only forward to the
     * callback.
     */
    private static final int WHAT_DOWNLOAD_START = 1;
    private static final int WHAT_DOWNLOAD_PROGRESS = 2;
    private static final int WHAT_DOWNLOAD_SUCCESS = 3;
    private static final int WHAT_DOWNLOAD_FAILED = 4;
    private static final int WHAT_PATCH_START = 5;
    private static final int WHAT_PATCH_FAILED = 6;
    private static final int WHAT_PATCH_SUCCESS = 7;
    private static UpgradeDownloadManager instance = null;
    /**
     * Messages are dispatched to whatever callback is current when they are handled, so a newer
     * downloadFile call redirects later events from an earlier download.
     */
    private IUpgradeCallback mCallback;
    //下载引擎
    private DownloadEngine downloadEngine;
    private Context mContext;
    /**
     * Written only inside the handler on the main thread, so it becomes true when
     * WHAT_DOWNLOAD_START is processed, not at the moment downloadFile is called.
     */
    private boolean isDownloading = false;
    /**
     * Bound to the main looper so every callback runs on the UI thread, whatever thread the engine
     * reports from.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_DOWNLOAD_START:
                    isDownloading = true;
                    if (mCallback != null) {
                        mCallback.onDownloadStart();
                    }
                    break;
                case WHAT_DOWNLOAD_PROGRESS:
                    isDownloading = true;
                    if (mCallback != null) {
                        mCallback.onDownloadProgress(msg.arg1);
                    }
                    break;
                case WHAT_DOWNLOAD_SUCCESS:
                    isDownloading = false;
                    if (mCallback != null) {
                        mCallback.onDownloadSuccess();
                    }
                    break;
                case WHAT_DOWNLOAD_FAILED:
                    isDownloading = false;
                    if (mCallback != null) {
                        // arg1 carries the engine's error code and obj carries the message string
                        // built in onFail.
                        mCallback.onDownloadFailed(msg.arg1, (String) msg.obj);
                    }
                    break;
                case WHAT_PATCH_START:
                    if (mCallback != null) {
                        mCallback.onPatchStart();
                    }
                    break;
                case WHAT_PATCH_FAILED:
                    if (mCallback != null) {
                        // arg1 is the failure code set in patch: 5 means not enough space, 6 means
                        // a patch MD5 mismatch, 7 means an APK MD5 mismatch, 9 means the temp file
                        // could not be created, and 4 means the rename failed.
                        mCallback.onPatchFailed(msg.arg1);
                    }
                    break;
                case WHAT_PATCH_SUCCESS:
                    if (mCallback != null) {
                        // Installation is started only when a callback is set, so with a null
                        // callback a verified file is reported to no one and is not installed.
                        File file = (File) msg.obj;
                        mCallback.onPatchSuccess(file);
                        FileUtils.installApk(mContext, file.getAbsolutePath());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private UpgradeDownloadManager() {

    }

    /**
     * Lazily creates the single instance, using double-checked locking on the class object.
     */
    public static UpgradeDownloadManager getInstance() {
        if (instance == null) {
            synchronized (UpgradeDownloadManager.class) {
                if (instance == null) {
                    instance = new UpgradeDownloadManager();
                }
            }
        }
        return instance;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    /**
     * A new engine is created on every call, and the previous engine field is overwritten without
     * being released here.
     */
    public void downloadFile(Context context, final DownloadEntity entity, IUpgradeCallback
            callback) {
        mContext = context;
        mCallback = callback;
        DownloadFactory downloadFactory = new DownloadFactory(context);
        downloadEngine = downloadFactory.create();
        // The one-element array gives the anonymous listener a mutable slot. Progress is only
        // forwarded when it rises: for input 0, 10, 10 and 12, only 10 and 12 are sent, because
        // the slot starts at 0.
        final int[] lastPro = {0};
        DownloadRequest request = new DownloadRequest.Builder()
                .listener(new DownloadFileListener() {

                    /**
                     * 下载成功后的回调
                     * @param file         下载的文件
                     */
                    @Override
                    public void onComplete(File file) {
                        // The success message is queued before patch runs, so onDownloadSuccess is
                        // always handled before onPatchStart.
                        sendMessageWhat(WHAT_DOWNLOAD_SUCCESS);
                        downloadEngine.release();
                        patch(entity, file);
                    }

                    @Override
                    public void onFail(Throwable t, int errCode) {
                        // The message defaults to an empty string when there is no throwable,
                        // although getMessage itself may still return null.
                        String message = "";
                        if (t != null) {
                            message = t.getMessage();
                        }
                        sendMessage(WHAT_DOWNLOAD_FAILED, errCode, message);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onProgress(int pro) {
                        if (pro <= lastPro[0]) {
                            return;
                        }
                        lastPro[0] = pro;
                        sendMessage(WHAT_DOWNLOAD_PROGRESS, pro, null);
                    }
                })
                .progressInterval(100)
                .url(entity.downloadUrl)
                .md5(entity.apkMD5).builder();
        // The start message is queued before the engine begins, so onDownloadStart precedes any
        // progress message.
        sendMessageWhat(WHAT_DOWNLOAD_START);
        downloadEngine.downloadFile(request);
    }

    /**
     * Does nothing if downloadFile has never been called.
     */
    public void release() {
        if (downloadEngine != null) {
            downloadEngine.release();
        }
    }

    /**
     * Called from onComplete. A full APK is only checked against apkMD5, while a patch must also
     * pass a disk-space check against apkSize, the size of the resulting APK.
     */
    private void patch(DownloadEntity entity, File downFile) {
        sendMessageWhat(WHAT_PATCH_START);
        if (entity.isApk) {
            //apk 下载成功
            boolean verifySuc = FileUtils.checkMD5(entity.apkMD5, downFile);
            if (verifySuc) {
                sendMessage(WHAT_PATCH_SUCCESS, 0, downFile);
            } else {
                sendMessage(WHAT_PATCH_FAILED, 7, null);
            }
        } else {
            //patch 下载成功
            boolean patchVerifySuc = FileUtils.checkMD5(entity.patchMD5, downFile);
            if (!patchVerifySuc) {
                UpLogger.e(TAG, "patch md5 = ");
                sendMessage(WHAT_PATCH_FAILED, 6, null);
                return;
            }
            //检查磁盘容量
            boolean enough = Utils.checkFreeSpace(entity.apkSize);
            if (!enough) {
                sendMessage(WHAT_PATCH_FAILED, 5, null);
                FileUtils.deleteFile(downFile);
                UpLogger.e(TAG, "文件空间不足");
                return;
            }
            FileProvider fileProvider = FileProvider.getInstance();
            File tmpFile = FileUtils.createFile(mContext, "upgrade.apk");
            if (tmpFile == null) {
                UpLogger.e(TAG, "文件创建失败");
                sendMessage(WHAT_PATCH_FAILED, 9, null);
                return;
            }
            FileUtils.deleteFile(tmpFile);
            boolean suc = FileUtils.checkMD5(entity.apkMD5, tmpFile);
            if (!suc) {
                //apk 文件校验失败
                UpLogger.e(TAG, "apk 文件md5 校验失败");
                sendMessage(WHAT_PATCH_FAILED, 7, null);
                FileUtils.deleteFile(downFile);
                return;
            }
            File file = fileProvider.create("");
            if (file == null) {
                file = tmpFile;
            }
            boolean renameSuc = tmpFile.renameTo(file);
            if (renameSuc) {
                sendMessage(WHAT_PATCH_SUCCESS, 0, file);
            } else {
                UpLogger.e(TAG, "apk 重新命名失败");
                sendMessage(WHAT_PATCH_FAILED, WHAT_DOWNLOAD_FAILED, null);
            }
        }
    }

    /**
     * An empty message leaves arg1 at 0 and obj as null.
     */
    private void sendMessageWhat(int what) {
        handler.sendEmptyMessage(what);
    }

    private void sendMessage(int what, int arg, Object obj) {
        Message message = new Message();
        message.what = what;
        message.arg1 = arg;
        message.obj = obj;
        handler.sendMessage(message);
    }
}
