/*
 * Process-wide singleton that runs PollingTasks repeatedly on the main thread. startPolling stores
 * a task under the hash of tag + "Polling_" and sends a message whose what is that hash.
 * handleMessage runs the task and re-sends the same message after the task's getInterval(), so the
 * task repeats until stopPolling removes both its pending message and its map entry. destroy drops
 * all messages and tasks and clears bInit, so the next startPolling calls create and builds a new
 * handler.
 */
package com.didi.bike.services.polling;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public class PollingService {
    private PollingHandler mPollingHandler;
    private ConcurrentHashMap<Integer, PollingTask> mTaskMap = new ConcurrentHashMap<>();
    /**
     * Cleared by destroy; startPolling checks it to rebuild the handler.
     */
    private boolean bInit = false;

    private PollingService() {
        create();
    }

    public static PollingService getInstance() {
        return Holder.INSTANCE;
    }

    public void create() {
        mPollingHandler = new PollingHandler(this, Looper.getMainLooper());
        bInit = true;
    }

    public void startPolling(String tag, PollingTask task) {
        if (TextUtils.isEmpty(tag)) {
            throw new IllegalArgumentException("tag is empty!");
        }

        if (!bInit) {
            create();
        }
        tag = tag + "Polling_";
        // Tags whose suffixed strings share a hash share one slot, so the newer task replaces the
        // older one.
        mTaskMap.put(tag.hashCode(), task);
        // Clearing any pending message first restarts the cycle, so the task runs once now instead
        // of also at its old scheduled time.
        mPollingHandler.removeMessages(tag.hashCode());
        mPollingHandler.sendEmptyMessage(tag.hashCode());
    }

    public void stopPolling(String tag) {
        if (TextUtils.isEmpty(tag)) {
            throw new IllegalArgumentException("tag is empty!");
        }
        tag = tag + "Polling_";
        mPollingHandler.removeMessages(tag.hashCode());
        mTaskMap.remove(tag.hashCode());
    }

    /**
     * startPolling and stopPolling under the names the report pages call.
     */
    public void start(String tag, PollingTask task) {
        startPolling(tag, task);
    }

    public void stop(String tag) {
        stopPolling(tag);
    }

    public void destroy() {
        mPollingHandler.removeCallbacksAndMessages(null);
        mTaskMap.clear();
        bInit = false;
    }

    private static class PollingHandler extends Handler {
        private PollingService service;

        PollingHandler(PollingService service, Looper looper) {
            super(looper);
            this.service = service;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A message whose task has been removed is ignored and not re-sent, which ends that
            // task's loop.
            if (service.mTaskMap.get(msg.what) != null) {
                PollingTask runnable = service.mTaskMap.get(msg.what);
                if (runnable != null) {
                    runnable.run();

                    // Keeps at most one pending message per task before scheduling the next run.
                    removeMessages(msg.what);
                    // sendEmptyMessageDelayed takes milliseconds, so getInterval() is read as a
                    // delay in milliseconds.
                    sendEmptyMessageDelayed(msg.what, runnable.getInterval());
                }
            }
        }
    }

    public void postOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs immediately; from any other thread it is queued on
        // the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mPollingHandler.post(runnable);
        }
    }

    private static class Holder {
        /**
         * Created on the first getInstance call; JVM class initialisation makes this creation
         * happen once.
         */
        private static PollingService INSTANCE = new PollingService();
    }
}
