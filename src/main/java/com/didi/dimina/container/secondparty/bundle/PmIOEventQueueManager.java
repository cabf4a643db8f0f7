/*
 * Holds a process-wide bounded queue between callers that offer interceptor chains and one
 * PmEventWorker that consumes them. The worker, the task state and the queue are all guarded by
 * the eventQueue monitor, which is also used for wait and notifyAll in both directions. Work is
 * taken only after resetTasks has stopped any old worker, emptied the queue, created a fresh
 * InstallTaskState and started a worker named after the sdkId. shutDown stops the worker and drops
 * the task state but leaves any queued events in place.
 */
package com.didi.dimina.container.secondparty.bundle;

import android.text.TextUtils;

import com.didi.dimina.container.secondparty.bundle.interceptor.Interceptor;
import com.didi.dimina.container.secondparty.bundle.task.InstallTaskState;
import com.didi.dimina.container.util.DiminaLogger;

import java.util.LinkedList;

public class PmIOEventQueueManager {
    /**
     * Capacity limit: once two events are waiting, offer blocks until take removes one.
     */
    private static final int DEFAULT_MAX_EVENT = 2;
    private static final String TAG = "Dimina-PM PmIOEventQueueManager";
    private final LinkedList<Interceptor> eventQueue = new LinkedList<>();
    private PmEventWorker worker;
    private InstallTaskState installTask;

    private PmIOEventQueueManager() {
    }

    // 静态内部类实现单例
    private static class InstanceHolder {
        private static final PmIOEventQueueManager INSTANCE = new PmIOEventQueueManager();
    }

    public static PmIOEventQueueManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public InstallTaskState getInstallTask() {
        return installTask;
    }

    public void shutDown() {
        synchronized (eventQueue) {
            DiminaLogger.d(TAG, "终止当前包管理任务");
            if (worker != null) {
                if (!worker.isInterrupted()) {
                    worker.requestStop();
                }
                worker = null;
            }
            // After this, getInstallTask returns null until the next resetTasks.
            installTask = null;
        }
    }

    public void resetTasks(String sdkId) {
        // shutDown takes the same lock itself, so stopping the old worker and starting the new one
        // run as two separate critical sections.
        shutDown();
        synchronized (eventQueue) {
            DiminaLogger.d(TAG, "清空包管理任务队列");
            eventQueue.clear();
            // Wakes producers blocked in offer, because the queue now has room.
            eventQueue.notifyAll();
            installTask = new InstallTaskState();
            worker = new PmEventWorker(this, sdkId);
            worker.start();
        }
    }

    public boolean isCurrentTaskRunning(String sdkId) {
        synchronized (eventQueue) {
            if (worker == null || worker.isInterrupted()) {
                return false;
            }
            // TextUtils.equals treats two nulls as equal, so this is true only when the live
            // worker was started with this sdkId.
            return TextUtils.equals(sdkId, worker.getTaskName());
        }
    }

    // 生产者方法
    public void offer(Interceptor event) {
        synchronized (eventQueue) {
            while (eventQueue.size() >= DEFAULT_MAX_EVENT) {
                try {
                    DiminaLogger.d(TAG, "包管理队列已满，开始休息");
                    eventQueue.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            eventQueue.add(event);
            DiminaLogger.d(TAG, "添加任务-" + event + "，任务数量-" + eventQueue.size());
            // Wakes the worker if it is waiting in take.
            eventQueue.notifyAll();
        }
    }

    // 消费者方法
    public Interceptor take() throws InterruptedException {
        synchronized (eventQueue) {
            while (eventQueue.isEmpty()) {
                DiminaLogger.d(TAG, "包管理队列为空，工作线程开始休息");
                eventQueue.wait();
            }
            Interceptor event = eventQueue.removeFirst();
            // Wakes producers that are waiting in offer for room.
            eventQueue.notifyAll();
            return event;
        }
    }

}
