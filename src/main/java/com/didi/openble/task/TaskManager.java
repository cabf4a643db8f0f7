/*
 * Keeps one global queue of task chains and runs them one after another on the main looper.
 * enqueue wraps the caller's listener and appends a new chain. A RUN_NEXT message starts the head
 * chain, and when that chain finishes or fails, its wrapped listener removes it and sends RUN_NEXT
 * again so the next chain starts. A 60-second timer, armed when a chain starts, fails the chain
 * with operationTimeout if it is still running. cancelAll fails every chain with userStop and
 * empties the queue.
 */
package com.didi.openble.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.openble.common.util.CollectionUtils;
import com.didi.openble.common.util.ThreadUtil;
import com.didi.openble.result.BleResult;
import com.didi.openble.util.BleLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 蓝牙任务管理器
 */
public class TaskManager implements Handler.Callback {

    private static final TaskManager INSTANCE = new TaskManager();
    private final List<TaskGroup> groups = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper(), this);

    private static final int HANDLER_MSG_RUN_NEXT_TASK = 1001;
    private static final int HANDLER_MSG_GLOBAL_TIMEOUT = 1002;

    /**
     * Sixty seconds for the whole chain, separate from the per-task timeouts that TaskConfig
     * supplies.
     */
    private final static int QUEUE_GLOBAL_TIMEOUT = 60 * 1000;

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public List<TaskGroup> getGroups() {
        return groups;
    }

    /**
     * 加入命令
     */
    public void enqueue(List<BleTask> tasks, String groupName, TaskListener taskListener) {
        TaskChain taskChain = new TaskChain(groupName);
        taskChain.setListener(wrapListener(taskChain, taskListener));
        // 将list里的指令加入到 chain 中
        for (BleTask task : tasks) {
            taskChain.addTask(task);
            BleLogger.verbose("TaskManager", "add task: " + task.getName());
        }

        groups.add(taskChain);
        // Only a chain added to an empty queue needs a RUN_NEXT here; each later chain is started
        // by the RUN_NEXT sent when the chain before it ends.
        if (groups.size() == 1) {
            handler.sendEmptyMessage(HANDLER_MSG_RUN_NEXT_TASK);
        }
    }

    /**
     * 取消所有指令
     */
    public void cancelAll() {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clearGroups();
            }
        });
    }

    /**
     * 取消
     */
    private void clearGroups() {
        // Each TaskChain, started or not, has its current task cancelled and its queue dropped,
        // and then reports onQueueError with userStop.
        if (CollectionUtils.isCollectionEmpty(groups)){
            return;
        }
        for (TaskGroup group : groups) {
            if (group instanceof TaskChain) {
                ((TaskChain) group).failWithCancelled();
            }
        }
        // RUN_NEXT messages sent from the chains' error callbacks are handled later through the
        // handler, and by then this list is empty unless new chains were enqueued.
        groups.clear();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case HANDLER_MSG_RUN_NEXT_TASK: {
                // Returning false only marks the message as unhandled; nothing is started.
                if (groups.isEmpty()) {
                    BleLogger.info("TaskManager", "task list is empty");
                    return false;
                }
                TaskGroup group = groups.get(0);
                // The running check keeps a repeated RUN_NEXT from restarting the head chain.
                if (!group.isRunning()) {
                    group.start();
                }
            }
            return true;
            case HANDLER_MSG_GLOBAL_TIMEOUT: {
                if (msg.obj instanceof TaskChain) {
                    TaskChain chain = (TaskChain) msg.obj;
                    // A chain that has already ended no longer reports running, so a late timeout
                    // message does nothing.
                    if (chain.isRunning()) {
                        BleLogger.error("TaskManager", chain.getName() + " task timeout");
                        // Cancels the current task and reports operationTimeout; the wrapped
                        // onQueueError then removes the chain and starts the next one.
                        chain.failWithTimeout();
                    }
                }
            }
            return true;
        }
        return false;
    }

    private TaskListener wrapListener(final TaskChain chain, final TaskListener listener) {
        return new TaskListener() {
            @Override
            public void onQueueStarted() {
                scheduleTimeout(chain);
                if (listener != null) {
                    listener.onQueueStarted();
                }
            }

            @Override
            public void onQueueFinished() {
                // Removes every pending global timeout, whatever chain it carries.
                removeTimeoutMessages();
                // 队列已经执行完全，移除队列
                groups.remove(chain);
                if (listener != null) {
                    listener.onQueueFinished();
                }
                // Starts whichever chain is now at the head of the list.
                handler.sendEmptyMessage(HANDLER_MSG_RUN_NEXT_TASK);
            }

            @Override
            public void onQueueError(BleResult result) {
                removeTimeoutMessages();
                // 队列执行出错，移除队列
                groups.remove(chain);
                if (listener != null) {
                    listener.onQueueError(result);
                }
                handler.sendEmptyMessage(HANDLER_MSG_RUN_NEXT_TASK);
            }

            @Override
            public void onTaskStarted(BleTask task) {
                if (listener != null) {
                    listener.onTaskStarted(task);
                }
            }

            @Override
            public void onTaskFinished(BleTask task) {
                if (listener != null) {
                    listener.onTaskFinished(task);
                }
            }

            @Override
            public void onTaskFailed(BleTask task) {
                if (listener != null) {
                    listener.onTaskFailed(task);
                }
            }

            @Override
            public void onTaskTimeout(BleTask task) {
                if (listener != null) {
                    listener.onTaskTimeout(task);
                }
            }
        };
    }

    // 设置一个全局超时
    private void scheduleTimeout(TaskChain chain) {
        // The chain travels in msg.obj, so the timeout handler knows which chain to check.
        Message msg = Message.obtain(handler, HANDLER_MSG_GLOBAL_TIMEOUT, chain);
        handler.sendMessageDelayed(msg, QUEUE_GLOBAL_TIMEOUT);
    }

    private void removeTimeoutMessages() {
        // 因链已结束，所以不再计时
        handler.removeMessages(HANDLER_MSG_GLOBAL_TIMEOUT);
    }

}
