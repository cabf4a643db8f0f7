/*
 * DownloadFileManager downloads one file into a temp file. It checks the network, skips
 * duplicates, and reuses a finished file whose MD5 matches before it hands the rest of the work to
 * a single background executor. On that thread it either resumes from the rows DownloadDao holds
 * for the URL, or it sends a HEAD request for the total length and splits the bytes into
 * threadSize ranges. Each range becomes a copy of the request that shares one DownloadDelivery and
 * is added to DownloadRequestQueue, whose dispatcher threads start in the constructor. The request
 * and delivery fields hold only the download currently being planned.
 */
package com.didichuxing.download.engine.load;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didichuxing.download.engine.DownloadEngine;
import com.didichuxing.download.engine.Utils;
import com.didichuxing.download.engine.db.DownloadDao;
import com.didichuxing.download.engine.db.DownloadInfo;
import com.didichuxing.upgrade.util.UpLogger;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DownloadFileManager implements DownloadEngine {

    private static final String TAG = "UpgradeSDK_FileManager";
    private DownloadDelivery delivery;
    /**
     * Bound to the main looper so that fail() delivers listener errors on the main thread,
     * whichever thread detected them.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private DownloadRequestQueue requestQueue;
    /**
     * Holds the latest request passed to downloadFile; complete() reads it, so an earlier request
     * is no longer reachable here.
     */
    private DownloadRequest request;
    private int threadSize;
    private HttpClient.HttpFactory factory;
    private DownloadDao downloadDao;
    private Context context;
    private DownloadFileProvider fileProvider;
    /**
     * One worker thread runs the startDownload calls one after another, so resetting and creating
     * the shared delivery never overlaps between two downloads.
     */
    private Executor executor = Executors.newSingleThreadExecutor();


    /**
     * Expects Builder.builder() to have filled in defaults; the queue's dispatcher threads are
     * started here, so the manager can take requests as soon as it is built.
     */
    public DownloadFileManager(Builder builder) {
        factory = builder.httpFactory;
        context = builder.context;
        threadSize = builder.threadSize;
        downloadDao = builder.downloadDao;
        fileProvider = builder.fileProvider;
        requestQueue = new DownloadRequestQueue(threadSize,
                factory, downloadDao, context);
        requestQueue.start();

    }

    @Override
    public void cancelAll() {
        requestQueue.cancelAll();
    }

    @Override
    public void downloadFile(final DownloadRequest request) {
        // These early checks run on the caller's thread and call the listener directly, unlike
        // fail(), which posts to the main thread.
        if (!Utils.isNetworkAvailable(context)) {
            request.getListener().onFail(new IOException("net work not available"), 1);
            UpLogger.d(TAG, "当前网络不可用");
            return;
        }
        // contains() matches by URL suffix against every tracked piece, so a URL already in
        // progress is dropped without any callback.
        if (requestQueue.contains(request)) {
            UpLogger.d(TAG, "下载任务已经存在了");
            return;
        }
        this.request = request;
        // exist() re-hashes a finished .apk and deletes it on an MD5 mismatch. A match completes
        // at once with no network traffic.
        File exist = fileProvider.exist(request.getMd5());
        if (exist != null && exist.exists()) {
            UpLogger.d(TAG, "已经下载完成了");
            complete();
            return;
        }

        final File downloadFile;
        try {
            // The storage directory is created on the FileProvider singleton, which is the same
            // object as fileProvider only when the builder defaulted it.
            if (!fileProvider.isSpaceAvailable()) {
                FileProvider.getInstance().intDownloadFileStorage(context);
            }
            // Returns md5.temp, creating it empty if needed; every range of this download writes
            // into this one file. IOException here is reported with status 4.
            downloadFile = fileProvider.temp(request.getMd5());
        } catch (IOException e) {
            e.printStackTrace();
            request.getListener().onFail(e, 4);
            return;
        }


        // The length probe and range planning run on the executor, not on the caller's thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                startDownload(request, downloadFile);
            }
        });

    }

    @Override
    public void release() {
        // Pieces are marked canceled before the dispatcher threads are told to quit.
        requestQueue.cancelAll();
        requestQueue.stop();
    }

    @Override
    public File getDownloadFile(String url) {
        // A null or empty url returns null without asking the provider.
        if (TextUtils.isEmpty(url))
            return null;
        return fileProvider.source(url);

    }

    /**
     * 下载逻辑或者调度逻辑
     */
    private void startDownload(DownloadRequest request, File downloadFile) {
        // Cleared so the first piece planned below creates a fresh DownloadDelivery instead of
        // reusing the previous download's.
        delivery = null;
        //从缓存查找
        List<DownloadInfo> dbInfo = downloadDao.get(request.getUrl());
        // Stored rows for this URL mean an earlier partial download, so the ranges are rebuilt
        // from them and the length probe is skipped.
        if (dbInfo != null && dbInfo.size() > 0) {
            startDownloadFileFromCache(request, downloadFile);
        } else {
            long length;
            try {
                length = getContentLength(request);
                // Free space is checked against the full length before any range is queued; a
                // shortage fails with status 5, and a probe IOException fails with status 1.
                if (!fileProvider.spaceEnable(length)) {
                    fail(request, new IOException("not enough space."), 5);
                    return;
                }

            } catch (IOException e) {
                e.printStackTrace();
                fail(request, e, 1);
                return;
            }

            // HttpURLConnection reports -1 when the server sends no Content-Length, and an unknown
            // length can't be split into ranges.
            if (length == -1) {
                fail(request, new IllegalArgumentException("content length 返回-1"), 1);
                UpLogger.d(TAG, "content length 返回-1");
                return;
            }
            UpLogger.d(TAG, "总长度:" + Utils.getPrintSize(length));
            startDownloadFile(request, length, downloadFile);
        }
    }


    private void complete() {
        // Runs synchronously on the caller's thread with the file that exist() has just confirmed.
        request.getListener().onComplete(fileProvider.source(request.getMd5()));
    }


    private void fail(final DownloadRequest request, final Throwable throwable, final int status) {
        // Posting makes every failure from the executor reach the listener on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                request.getListener().onFail(throwable, status);
            }
        });
    }

    private void startDownloadFileFromCache(DownloadRequest request, File downloadFile) {
        // If the DAO returns null, status 10 is reported directly on the executor thread rather
        // than through the handler.
        List<DownloadInfo> downloadInfo = downloadDao.get(request.getUrl());
        if (downloadInfo == null) {
            request.getListener().onFail(new IOException("read cache file failed"), 10);
            return;
        }
        for (DownloadInfo info : downloadInfo) {
            DownloadRequest downloadRequest = request.copy();
            downloadRequest.setDownloadInfo(info);
            // Resumption backs off one byte. Example: start 1000 and progress 500 give a start
            // position of 1499 and a stored progress of 499, so start + progress still marks the
            // resume point.
            downloadRequest.setStartPosition(
                    info.start + (info.progress > 0 ? info.progress - 1 : 0));
            info.progress = info.progress > 0 ? info.progress - 1 : 0;
            downloadRequest.setEndPosition(info.end);
            downloadRequest.setFile(downloadFile);
            UpLogger.d(TAG, "线程 " + info.threadId + " 已经下载了 " + Utils.getPrintSize(info.progress));
            // The first row creates the delivery with the row count and that row's fileSize; every
            // piece shares it.
            if (delivery == null) {
                delivery = new DownloadDelivery(downloadRequest, downloadInfo.size(), info.fileSize, fileProvider);
            }
            downloadRequest.setDelivery(delivery);
            requestQueue.add(downloadRequest);
        }

    }


    private void startDownloadFile(DownloadRequest request, long length, File downloadFile) {
        // Example: length 10 and threadSize 3 give average 3 and the ranges 0-2, 3-5 and 6-9; the
        // last range takes the remainder.
        long average = length / threadSize;
        UpLogger.d(TAG, "平均长度:" + Utils.getPrintSize(average));
        for (int i = 0; i < threadSize; i++) {
            DownloadRequest downloadRequest = request.copy();
            long start = average * i;
            long end;
            if (i != threadSize - 1) {
                end = (i + 1) * average - 1;
            } else {
                end = length - 1;
            }
            // Each piece records its URL, inclusive range, index i and total length.
            downloadRequest.setDownloadInfo(DownloadInfo.builder(
                    request.getUrl(), start, end, i, length
            ));
            downloadRequest.setFile(downloadFile);
            if (delivery == null) {
                delivery = new DownloadDelivery(downloadRequest, threadSize, length, fileProvider);
            }
            downloadRequest.setStartPosition(start);
            downloadRequest.setEndPosition(end);
            downloadRequest.setDelivery(delivery);
            requestQueue.add(downloadRequest);

        }
    }


    private long getContentLength(DownloadRequest request) throws IOException {
        // Passing 0, 0 means no Range header is sent, and execute(true) makes a HEAD request, so
        // the reported content length is the whole file size.
        HttpClient client = factory.create(request.getUrl(), 0, 0);
        client.execute(true);
        return client.getContentLength();

    }


    /**
     * Collects the manager's collaborators; builder() validates them and supplies defaults.
     */
    public static class Builder {
        private static final int DEFAULT_THREAD_SIZE = 1;
        private HttpClient.HttpFactory httpFactory;
        private Context context;
        private int threadSize;
        private DownloadDao downloadDao;
        private DownloadFileProvider fileProvider;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder httpFactory(HttpClient.HttpFactory client) {
            this.httpFactory = client;
            return this;
        }

        public Builder downloadDao(DownloadDao dao) {
            this.downloadDao = dao;
            return this;
        }

        public Builder threadSize(int threadSize) {
            this.threadSize = threadSize;
            return this;
        }

        public Builder fileProvider(DownloadFileProvider provider) {
            this.fileProvider = provider;
            return this;
        }

        public DownloadFileManager builder() {
            // Context and DAO are required. A missing HTTP factory or file provider gets the
            // built-in one.
            if (context == null) throw new NullPointerException("context must be not null");
            if (downloadDao == null) throw new NullPointerException("downloadDao must be not null");
            if (httpFactory == null) {
                httpFactory = new HttpUrlConnectionClient.HttpUrlFactory();
            }
            // Only 0 is replaced by 1; a negative value is kept.
            if (threadSize == 0) threadSize = DEFAULT_THREAD_SIZE;
            if (fileProvider == null) fileProvider = FileProvider.getInstance();
            return new DownloadFileManager(this);
        }

    }


}
