/*
 * Tracks one download split across threadCount dispatcher segments and reports its state to a
 * DownloadListener on the main thread. Dispatchers call publishProgress, fail, cancel and succeed,
 * and each of these posts a listener callback through an executor wrapping a main-looper Handler.
 * The failed and cancelled flags stop repeated error and cancel callbacks and silence later
 * progress. An atomic counter holds onFinish back until every segment has succeeded.
 * setProgressSource has to be called before progress is published, because publishProgress reads
 * it directly.
 */
package com.didichuxing.download.task;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadTask {

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private DownloadListener listener;

    private Executor mainExecutor;

    private int threadCount;

    private DownloadRequest task;

    private DownloadFileSource fileSource;

    private DownloadProgressSource progressSource;

    private long totalSize;

    private AtomicInteger finishedCount = new AtomicInteger();

    private volatile boolean failed;

    private volatile boolean cancelled;

    DownloadTask(DownloadRequest task, int threadCount,
                 long totalSize, DownloadFileSource fileSource) {

        this.listener = task.getListener();
        this.task = task;
        this.threadCount = threadCount;

        this.totalSize = totalSize;
        this.fileSource = fileSource;

        mainExecutor = new Executor() {
            @Override
            public void execute(Runnable command) {
                mainHandler.post(command);
            }
        };
    }

    void setProgressSource(DownloadProgressSource progressSource) {
        this.progressSource = progressSource;
    }

    synchronized void publishProgress() {
        if (cancelled || failed) {
            return;
        }

        long finished = progressSource.getDownloadedSize();
        int percent;
        // A total size below 1 counts as complete. Otherwise 512 of 2048 bytes gives 25, and
        // values under 1 percent are not posted.
        if (totalSize < 1) {
            percent = 100;
        } else {
            percent = (int) (finished * 100.0 / totalSize);
        }

        if (task != null && percent >= 1 && percent <= 100) {
            notifyProgress(percent);
        }

    }

    private void notifyProgress(final int progress) {
        mainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(progress);
            }
        });
    }

    void cancel() {
        if (cancelled) {
            return;
        }
        cancelled = true;

        mainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }

    /**
     * trackTask runs before the failed check, so every failing segment is handed to the progress
     * source even after the error has already been reported.
     */
    void fail(DownloadRequest task, final Throwable error, final int errorCode) {
        trackTask(task);

        if (failed) {
            return;
        }
        failed = true;

        mainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                listener.onError(error, errorCode);
            }
        });
    }

    void trackTask(DownloadRequest task) {
        if (null != progressSource) {
            progressSource.finish(task);
        }

    }

    void succeed(final DownloadRequest task) {
        trackTask(task);
        // Counting happens before posting; only the success whose increment reaches threadCount
        // reports 100 and finishes, earlier ones post nothing.
        if (finishedCount.incrementAndGet() != threadCount) {
            return;
        }

        notifyProgress(100);

        mainExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The file is looked up by name on the main thread, and an IOException there is
                // reported to the listener as error code 4.
                try {
                    File file = fileSource.getFile(task.getFileName());
                    listener.onFinish(file);
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onError(e, 4);
                }
            }
        });
    }

}
