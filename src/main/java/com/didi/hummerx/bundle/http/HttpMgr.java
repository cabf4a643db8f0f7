/*
 * Runs GET, POST and download requests off the caller's thread. Each method queues a task on one
 * shared pool that calls the matching HttpUtil method and returns at once. Results arrive only
 * through the callback.
 */
package com.didi.hummerx.bundle.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpMgr {

    /**
     * At most five requests run at the same time; further submissions wait in the pool's queue
     * until a thread frees up.
     */
    ExecutorService mExecutor = Executors.newFixedThreadPool(5);

    public void get(final String url, final NetCallback callback) {
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                HttpUtil.get(url, callback);
            }
        });
    }

    public void post(final String url, final NetCallback callback) {
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                HttpUtil.post(url, callback);
            }
        });
    }


    public void download(final String url, final DownloadCallback callback) {
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                HttpUtil.download(url, callback);
            }
        });
    }
}
