/*
 * Downloads one URL to a file through HttpUtil and passes its start, progress, success and failure
 * events on to every registered callback. start checks the parameters, marks the task as doing and
 * gives HttpUtil an internal callback. On success that callback checks the file's MD5 before
 * reporting success. On failure or an MD5 mismatch it deletes the saved file and reports failure.
 * The state field makes start ignore a second call during a download, and cancel aborts the held
 * Call and resets the state to idle.
 */
package com.didi.mait.sdk.installer.download;

import android.text.TextUtils;

import com.didi.mait.sdk.http.DownloadCallback;
import com.didi.mait.sdk.http.HttpUtil;
import com.didi.mait.sdk.utils.EncryptUtils;
import com.didi.mait.sdk.utils.FilesUtil;
import com.didi.mait.sdk.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class DownloadTask {
    private static final String TAG = "DownloadTask";

    public static final int DOWNLOAD_STATE_IDLE = 0;
    public static final int DOWNLOAD_STATE_DOING = 1;
    public static final int DOWNLOAD_STATE_SUCCEED = 2;
    public static final int DOWNLOAD_STATE_FAILED = 3;

    private long id;
    private String md5;
    private String url;
    private String saveFilePath;
    /**
     * Passed to HttpUtil.download as its resume flag, so it must be set before start.
     */
    private boolean isSupportBreakPoint;
    private volatile int state = DOWNLOAD_STATE_IDLE;

    /**
     * Callbacks stay registered across runs, so a callback added before a retry also receives the
     * retry's events.
     */
    private List<DownloadCallback> callbackList = new ArrayList<>();
    /**
     * The request handle from the latest start; only cancel uses it.
     */
    private Call call;

    public DownloadTask(long id, String md5, String url, String saveFilePath) {
        this.id = id;
        this.md5 = md5;
        this.url = url;
        this.saveFilePath = saveFilePath;
    }

    public long getId() {
        return id;
    }

    /**
     * 是否支持断点续传
     */
    public void setSupportBreakPoint(boolean supportBreakPoint) {
        isSupportBreakPoint = supportBreakPoint;
    }

    public DownloadTask addDownloadCallback(DownloadCallback downloadCallback) {
        if (downloadCallback != null) {
            this.callbackList.add(downloadCallback);
        }
        return this;
    }

    public DownloadTask start() {
        // Invalid id, URL or path throws instead of reporting through the callbacks, so the caller
        // sees the error on its own thread.
        if (id <= 0 || TextUtils.isEmpty(url) || TextUtils.isEmpty(saveFilePath)) {
            throw new RuntimeException("download task params is invalid");
        }
        if (isDownloading()) {
            LogUtil.i(TAG, "DownloadTask isDownloading, return");
            return this;
        }

        // Set before the request is issued, so a start call made while HttpUtil is working is
        // ignored.
        state = DOWNLOAD_STATE_DOING;
        final long startTime = System.currentTimeMillis();
        call = HttpUtil.download(url, saveFilePath, isSupportBreakPoint, new DownloadCallback() {
            @Override
            public void onStart() {
                LogUtil.i(TAG, "DownloadTask onStart ~~~~~~~~~~~~~~~~~~~~~ taskId = " + id
                        + ", url = " + url + ", saveFilePath = " + saveFilePath);
                processOnStart();
            }

            @Override
            public void onProgress(float progress) {
                processOnProgress(progress);
            }

            @Override
            public void onSucceed(File file) {
                // Hashes the whole downloaded file on whichever thread delivers this callback.
                String fileMd5 = EncryptUtils.encryptMD5File2String(file);
                LogUtil.i(TAG, "DownloadTask onSucceed ~~~~~~~~~~~~~~~~~~~~~ md5 = " + fileMd5);
                LogUtil.i(TAG, "DownloadTask onSucceed, time cost: " + (System.currentTimeMillis() - startTime));
                if (checkMd5Valid(fileMd5)) {
                    processOnSucceed(file);
                } else {
                    // A file with the wrong digest is removed and the task fails just like a
                    // network error, which lets DownloadManager retry it.
                    FilesUtil.deleteFile(saveFilePath);
                    processOnFailed(new RuntimeException("download bundle md5 is invalid"));
                }
            }

            @Override
            public void onFailed(Exception e) {
                LogUtil.e(TAG, "DownloadTask onFailed ~~~~~~~~~~~~~~~~~~~~~ e = " + e);
                LogUtil.i(TAG, "DownloadTask onFailed, time cost: " + (System.currentTimeMillis() - startTime));
                e.printStackTrace();
                // The partial file is deleted on every failure, so a later start, resumable or
                // not, begins without it.
                FilesUtil.deleteFile(saveFilePath);
                processOnFailed(e);
            }
        });
        return this;
    }

    public void cancel() {
        if (call != null) {
            call.cancel();
        }
        LogUtil.i(TAG, "DownloadTask cancel");
        // cancel itself notifies no callback; it only makes the task startable again.
        state = DOWNLOAD_STATE_IDLE;
    }

    public boolean isDownloading() {
        return state == DOWNLOAD_STATE_DOING;
    }

    private boolean checkMd5Valid(String realMd5) {
        // An empty expected MD5 accepts any file. Otherwise the expected value is upper-cased and
        // must equal the computed string exactly; for example, an expected value of ab12 matches
        // only AB12.
        boolean isValid = TextUtils.isEmpty(md5) || md5.toUpperCase().equals(realMd5);
        LogUtil.i(TAG, "DownloadTask checkMd5Valid: " + isValid);
        return isValid;
    }

    private void processOnStart() {
        if (callbackList == null || callbackList.isEmpty()) {
            return;
        }
        for (DownloadCallback callback : callbackList) {
            if (callback != null) {
                callback.onStart();
            }
        }
    }

    private void processOnProgress(float progress) {
        if (callbackList == null || callbackList.isEmpty()) {
            return;
        }
        for (DownloadCallback callback : callbackList) {
            if (callback != null) {
                callback.onProgress(progress);
            }
        }
    }

    private void processOnSucceed(File file) {
        // Set before the callbacks run, so a callback that checks isDownloading already sees the
        // task as finished.
        state = DOWNLOAD_STATE_SUCCEED;
        if (callbackList == null || callbackList.isEmpty()) {
            return;
        }
        for (DownloadCallback callback : callbackList) {
            if (callback != null) {
                callback.onSucceed(file);
            }
        }
    }

    private void processOnFailed(Exception e) {
        // Set before notifying, so a callback can call start again; DownloadManager's retry
        // depends on this.
        state = DOWNLOAD_STATE_FAILED;
        for (DownloadCallback callback : callbackList) {
            if (callback != null) {
                callback.onFailed(e);
            }
        }
    }

}
