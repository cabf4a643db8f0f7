/*
 * Gathers events from the worker threads that download the segments of one request and forwards
 * them to that request's single listener on the main thread. The threads share one instance.
 * Progress comes from the queue's total downloaded bytes, and a counter of finished segments
 * decides when the whole file is complete. The canceled and failed flags let only the first cancel
 * or failure reach the listener. setDownloadRequestQueue must be called before any progress is
 * reported, because notifyProgress reads the queue without a null check.
 */
package com.didichuxing.download.engine.load;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 下载异步回调，只支持单个回调
 */

public class DownloadDelivery {

    private Handler handler;
    private DownloadRequestQueue queue;
    private int threadSize;
    private long totalSize;
    private AtomicInteger count;
    private DownloadFileListener listener;
    private DownloadRequest request;
    private Executor executor;
    private DownloadFileProvider fileProvider;
    private volatile boolean canceled;
    private volatile boolean failed;
    private long lastTime;

    DownloadDelivery(DownloadRequest request, int size, long totalSize, DownloadFileProvider fileProvider) {
        this.handler = new Handler(Looper.getMainLooper());
        this.count = new AtomicInteger();
        this.listener = request.getListener();
        this.request = request;
        this.threadSize = size;
        this.totalSize = totalSize;
        this.fileProvider = fileProvider;

        // Runs each callback by posting it to a Handler on the main looper, so listener methods
        // always run on the main thread.
        this.executor = new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        };

    }

    void setDownloadRequestQueue(DownloadRequestQueue queue) {
        this.queue = queue;
    }

    /**
     * Synchronized because several segment threads call it after every buffer write. For example,
     * 512 of 2048 bytes gives 25, and an empty total reports 100. A result of 0 is not posted, and
     * the same percentage can be posted many times.
     */
    synchronized void notifyProgress() {

        if (canceled || failed) return;

        long progress = queue.getCurrentDownloadSize();
        long size = totalSize;
        int pro = size < 1 ? 100 : (int) (progress * 100.0 / size);

        if (request != null && pro >= 1 && pro <= 100) onProgress(pro);

    }

    private void onProgress(final int progress) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(progress);
            }
        });
    }

    void onCancel() {
        if (canceled) return;
        canceled = true;

        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }

    /**
     * The segment is removed from the queue on every failure, but only the first failure is
     * posted. The dispatcher passes code 1 for a failed response, 2 for an unknown length and 3
     * for an I/O error.
     */
    void onFail(DownloadRequest request, final Throwable e, final int code) {
         remove(request);

         if (failed) return;
         failed = true;

         executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onFail(e, code);
            }
        });
    }

    void remove(DownloadRequest request) {
        if (queue != null) queue.remove(request);
    }

    void onComplete(final DownloadRequest request) {
        remove(request);

        // Counts finished segments before posting; only the segment whose increment reaches the
        // total reports completion, the others post nothing.
        if (count.incrementAndGet() != threadSize) {
            return;
        }
        // Posted before the completion callback through the same Handler, so the listener sees 100
        // first.
        onProgress(100);

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The listener receives what fileProvider.rename returns for the request's
                    // MD5. If rename throws, the listener gets onFail with code 4 instead.
                    listener.onComplete(fileProvider.rename(request.getMd5()));
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onFail(e, 4);
                }
            }
        });
    }
}
