/*
 * DownloadRequestQueue places pieces in a PriorityBlockingQueue that threadSize DownloadDispatcher
 * threads consume. It also tracks in-flight pieces in a synchronized set, which serves duplicate
 * checks, progress totals and cancellation. add registers each piece with its delivery so the
 * delivery can reach back to this queue.
 */
package com.didichuxing.download.engine.load;

import android.content.Context;

import com.didichuxing.download.engine.db.DownloadDao;
import com.didichuxing.upgrade.util.UpLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;

public class DownloadRequestQueue {
    private static final String TAG = "UpgradeSDK_RequestQueue";
    /**
     * Iterating a synchronized set needs its lock, so the read methods copy it into an ArrayList
     * first.
     */
    private Set<DownloadRequest> currentRequest = Collections.synchronizedSet(new HashSet<DownloadRequest>());
    /**
     * 4 is only the initial capacity; the queue grows without bound.
     */
    private PriorityBlockingQueue<DownloadRequest> downloadQueue = new PriorityBlockingQueue<>(4);
    private DownloadDispatcher[] dispatcher;
    private HttpClient.HttpFactory factory;
    private DownloadDao downloadDao;
    private Context context;

    DownloadRequestQueue(int threadSize, HttpClient.HttpFactory factory, DownloadDao dao, Context context) {
        // Slots are sized to threadSize, but the threads are created only by start().
        dispatcher = new DownloadDispatcher[threadSize];
        this.downloadDao = dao;
        this.factory = factory;
        this.context = context;
    }


    void start() {
        // Quitting any earlier dispatchers first keeps a second start() from leaving old threads
        // running. Every new thread gets its index i and shares downloadQueue.
        stop();
        for (int i = 0; i < dispatcher.length; i++) {
            DownloadDispatcher thread = new DownloadDispatcher(downloadQueue, factory, i, downloadDao, context);
            dispatcher[i] = thread;
            thread.start();
        }
    }

    void add(DownloadRequest request) {
        downloadQueue.add(request);
        currentRequest.add(request);
        // Requires setDelivery to have been called on the piece beforehand, since the delivery is
        // dereferenced here.
        request.getDelivery().setDownloadRequestQueue(this);
    }


    void stop() {
        for (DownloadDispatcher downloadDispatcher : dispatcher) {
            if (downloadDispatcher != null) {
                downloadDispatcher.quit();
            }
        }
    }


    boolean contains(DownloadRequest request) {
        for (DownloadRequest downloadRequest : new ArrayList<>(currentRequest)) {
            if (downloadRequest == null) continue;
            // A match means the new URL ends with a tracked URL, and identical URLs also match.
            // Null entries are skipped.
            if (request.getUrl().endsWith(downloadRequest.getUrl())) {
                return true;
            }

        }
        return false;
    }

    void remove(DownloadRequest request) {
        // Locks the set object itself, the same lock its synchronized wrapper uses, and logs
        // whether the piece was present.
        synchronized (currentRequest) {
            UpLogger.d(TAG, "移除下载任务" + currentRequest.remove(request) + " " + request);
        }
    }


    long getCurrentDownloadSize() {
        if (currentRequest.size() == 0) return 0;
        long downloadSize = 0;
        // Sums progress over a snapshot of tracked pieces; each of them must have a DownloadInfo.
        synchronized (DownloadRequestQueue.this) {
            for (DownloadRequest downloadRequest : new ArrayList<>(currentRequest)) {
                if (downloadRequest == null) continue;
                downloadSize += downloadRequest.getDownloadInfo().progress;
            }

        }

        return downloadSize;
    }

    void cancelAll() {
        UpLogger.d(TAG, "取消" + currentRequest.size() + "个下载任务");
        // Marks each tracked piece canceled and then forgets them all; the pieces stay in
        // downloadQueue, carrying the flag.
        for (DownloadRequest request : new ArrayList<>(currentRequest)) {
            request.cancel();
        }
        currentRequest.clear();

    }

}
