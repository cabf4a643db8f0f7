/*
 * Queues task chains and runs them one chain at a time on the main looper. enqueue wraps the
 * caller's callback, builds a TaskChain and appends it, and a CHECK_TASK_MESSAGE starts the chain
 * at the head of the list if it is not already running. When a chain ends, its wrapper callback
 * removes it and schedules another check 200 ms later, which starts the next chain or, with none
 * left, disconnects any NokeLock given through setNokeLockManager. The instance is a single
 * process-wide object.
 */
package com.didi.bike.bluetooth.lockkit.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.easyble.util.BleLogger;
import com.didi.bike.bluetooth.easyble.util.ConfigUtil;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.task.BaseLockTask;
import com.didi.openble.core.BleManager;
import com.didi.openble.task.TaskGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 自定义任务调度器
 */
public class TaskScheduler implements Handler.Callback {
    private static final int CHECK_TASK_MESSAGE = 1001;
    private static final TaskScheduler INSTANCE = new TaskScheduler();
    private Handler handler;
    //添加锁调度器
    private NokeLock nokeLockManager;
    private List<TaskGroup> chains;

    public void setNokeLockManager(NokeLock nokeLockManager) {
        this.nokeLockManager = nokeLockManager;
    }

    private TaskScheduler() {
        // The list is chosen once, when the singleton is created: with the remote switch on,
        // chains is the list BleManager.getInstance().getDevices() returns, so both share its
        // entries; otherwise it is a private ArrayList.
        if (ConfigUtil.getBoolean("app_htw_should_use_open_bluetooth")) {
            chains = BleManager.getInstance().getDevices();
        } else {
            chains = new ArrayList<>();
        }
    }

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public void enqueue(TaskCallback callback, List<BleTask> tasks) {
        if (handler == null) {
            // Created on the first enqueue and bound to the main Looper, so checks and chain
            // starts run on the main thread whatever thread enqueues.
            handler = new Handler(Looper.getMainLooper(), this);
        }
        final TaskChain chain = new TaskChain();
        chain.setCallback(createCallback(chain, callback));
        for (BleTask task : tasks) {
            chain.addTask(task);
            BleLogger.debug("TaskManager", "add task: " + task.getTaskName());
        }
        chains.add(chain);
        // Only the first chain in an empty list triggers a check here; a later one waits until
        // each earlier chain ends and its 200 ms check reaches it.
        if (chains.size() == 1) {
            handler.sendEmptyMessage(CHECK_TASK_MESSAGE);
        }
    }

    public void enqueueWithFilter(TaskCallback callback, List<BleTask> tasks, TaskChain.TaskFilter filter) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper(), this);
        }
        final TaskChain chain = new TaskChain();
        chain.setCallback(createCallback(chain, callback));
        for (BleTask task : tasks) {
            chain.addTask(task);
            BleLogger.debug("TaskManager", "add task: " + task.getTaskName());
        }
        // Same as enqueue except for the filter, which is set on the chain before it is queued.
        chain.setFilter(filter);
        chains.add(chain);
        if (chains.size() == 1) {
            handler.sendEmptyMessage(CHECK_TASK_MESSAGE);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case CHECK_TASK_MESSAGE:
                BleLogger.debug("TaskManager", "CHECK_TASK_MESSAGE");
                if (chains.isEmpty()) {
                    if (null != nokeLockManager) {
                        nokeLockManager.disconnect();
                        // Clearing the manager after the disconnect makes this happen once, until
                        // setNokeLockManager is called again.
                        nokeLockManager = null;
                    }
                    BleLogger.info("TaskManager", "mTaskList isEmpty");
                    return false;
                }
                // The first element is picked, so chains are started in the order they were added.
                TaskGroup dispatcher = chains.get(0);
                // A running head chain is left alone, so a repeated check does not restart it.
                if (!dispatcher.isRunning()) {
                    BleLogger.debug("TaskManager", "dispatcher start()-> " + dispatcher.toString());
                    dispatcher.start();
                }
                return true;
        }
        return false;
    }

    private TaskCallback createCallback(final TaskChain chain, final TaskCallback callback) {
        return new TaskCallback() {
            // Collects "cmd: <command>, ack: <response log>. " for each BaseLockTask that is done
            // or failed, for use as the error detail.
            private StringBuilder log = new StringBuilder();

            @Override
            public void onError(BleError errorCode) {
                if (null != errorCode) {
                    // The failed chain's accumulated command and reply log is attached to the
                    // error before the caller sees it.
                    errorCode.detail = log.toString();
                }

                // Removing the chain before the check lets the delayed CHECK_TASK_MESSAGE find the
                // next chain at the head.
                chains.remove(chain);
                BleLogger.debug("TaskManager", "remove dispatcher: " + chain);

                if (callback != null) {
                    callback.onError(errorCode);
                }
                handler.sendEmptyMessageDelayed(CHECK_TASK_MESSAGE, 200);
            }

            @Override
            public void onQueueEmpty() {
                chains.remove(chain);
                BleLogger.debug("TaskManager", "remove dispatcher: " + chain);

                if (callback != null) {
                    callback.onQueueEmpty();
                }
                handler.sendEmptyMessageDelayed(CHECK_TASK_MESSAGE, 200);
            }

            @Override
            public void onTaskDone(BleTask task) {
                appendLog(task);
                if (callback != null) {
                    callback.onTaskDone(task);
                }
            }

            @Override
            public void onTaskRetry(BleTask task) {
                if (callback != null) {
                    callback.onTaskRetry(task);
                }
            }

            @Override
            public void onTaskBegin(BleTask task) {
                if (callback != null) {
                    callback.onTaskBegin(task);
                }
            }

            @Override
            public void onTaskFail(BleTask task) {
                appendLog(task);
                if (callback != null) {
                    callback.onTaskFail(task);
                }
            }

            private void appendLog(BleTask task) {
                if (task instanceof BaseLockTask) {
                    BaseLockTask t = (BaseLockTask) task;
                    log.append("cmd: ").append(t.getCommand())
                            .append(", ack: ").append(t.getResponseLog())
                            .append(". ");
                }
            }
        };
    }

    /**
     * 判断指令通道当前是否空闲（没有未完成的任务）
     */
    public boolean isIdle() {
        // A chain stays in the list until its wrapper's onError or onQueueEmpty runs, so this is
        // false while any chain is queued or running.
        return chains.isEmpty();
    }
}
