/*
 * Runs named tasks repeatedly on the main looper. schedule stores the task under an int key made
 * from the name and posts an immediate message with that key as its what. The handler runs the
 * task and posts the next message after its getInterval. cancel removes both the queued message
 * and the task, so a message still in flight finds no task and the loop ends.
 */
package com.didi.bike.services.polling;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public class PollingManager {

    /**
     * Key is the hashCode of the name plus "Polling_". For example, schedule("order") and
     * cancel("order") both use "orderPolling_".hashCode(), and the same int is the Message.what.
     */
    private ConcurrentHashMap<Integer, PollingTask> pendingTasks = new ConcurrentHashMap<>();
    /**
     * Already true after the constructor, so the check in schedule rebuilds the handler only if
     * the flag is false.
     */
    private boolean started = false;
    private PollingHandler handler;

    /**
     * Holder类持有的一个单例，类初始化只能创建一次
     */
    private static class InstanceHolder {
        private static PollingManager INSTANCE = new PollingManager();
    }

    private PollingManager() {
        initHandler();
    }

    public static PollingManager getInstance() {
        return PollingManager.InstanceHolder.INSTANCE;
    }

    public void initHandler() {
        handler = new PollingHandler(this, Looper.getMainLooper());
        started = true;
    }

    public void schedule(String name, PollingTask task) {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("tag is empty!");
        }
        if (!started) {
            initHandler();
        }

        String taskName = name + "Polling_";
        pendingTasks.put(taskName.hashCode(), task);
        // Clears queued messages for the key first, so scheduling the same name again replaces the
        // task and restarts one chain instead of running two.
        handler.removeMessages(taskName.hashCode());
        handler.sendEmptyMessage(taskName.hashCode());
    }

    public void cancel(String tag) {
        if (TextUtils.isEmpty(tag)) {
            throw new IllegalArgumentException("tag is empty!");
        }
        String taskName = tag + "Polling_";
        handler.removeMessages(taskName.hashCode());
        pendingTasks.remove(taskName.hashCode());
    }

    private static class PollingHandler extends Handler {
        private PollingManager manager;

        PollingHandler(PollingManager manager, Looper looper) {
            super(looper);
            this.manager = manager;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A cancelled task is missing from the map, so its last message does nothing and no
            // new one is posted.
            if(manager.pendingTasks.get(msg.what) != null) {
                PollingTask task = manager.pendingTasks.get(msg.what);
                if (task != null) {
                    task.run();
                    removeMessages(msg.what);
                    // The interval is read after every run, so a task can change its own period.
                    sendEmptyMessageDelayed(msg.what, task.getInterval());
                }
            }
        }
    }
}
