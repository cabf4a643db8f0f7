/*
 * Runs a list of BleTasks one at a time. start executes the head task, and each task then either
 * advances the chain by calling finishCurrentTask or stops it with failCurrentTask. Listener
 * callbacks and the reset of the running flag go through ThreadUtil.runOnUiThread, so isRunning
 * stays true until that final runnable runs. A failure does not advance to the next task.
 * failWithTimeout and failWithCancelled also cancel the current task and drop the queued ones.
 */
package com.didi.openble.task;

import com.didi.openble.common.util.ThreadUtil;
import com.didi.openble.result.BleResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 蓝牙任务队列
 */
public class TaskChain implements TaskGroup {

    /**
     * Holds only the tasks still waiting; the running task has been removed from this list and is
     * held in currentTask.
     */
    private final List<BleTask> tasks = new CopyOnWriteArrayList<>();
    private volatile boolean running = false;
    private TaskListener listener;
    private final String name;
    private BleTask currentTask;

    public TaskChain(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public TaskChain addTask(BleTask task) {
        task.setChain(this);
        tasks.add(task);
        return this;
    }

    public TaskChain setListener(TaskListener listener) {
        this.listener = listener;
        return this;
    }

    public boolean start() {
        running = true;
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onQueueStarted();
                }
            }
        });
        // Returns false if there was no task to run, and no finish callback follows in that case.
        return runNextTask();
    }

    public void finishCurrentTask() {
        final BleTask task = currentTask;
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTaskFinished(task);
                }
            }
        });
        // The list is empty here only when the task that just finished was the last one, because
        // runNextTask removes each task before running it.
        if (tasks.isEmpty()){
            // 本队列已全部完成，会走此通知队列已完成
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    running = false;
                    if (listener != null) {
                        listener.onQueueFinished();
                    }
                }
            });
            return;
        }
        runNextTask();
    }

    public void failCurrentTask(final BleResult result) {
        final BleTask task = currentTask;
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Remaining tasks stay queued, and nothing in this method runs them.
                running = false;
                if (listener != null) {
                    listener.onTaskFailed(task);
                    listener.onQueueError(result);
                }
            }
        });
    }

    public void notifyTaskTimeout(){
        final BleTask task = currentTask;
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTaskTimeout(task);
                }
            }
        });
    }

    public void notifyTaskStarted(BleTask task) {
        final BleTask bleTask = currentTask;
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTaskStarted(bleTask);
                }
            }
        });
    }

    public void failWithTimeout() {
        cancelCurrentTask();
        failCurrentTask(BleResult.operationTimeout);
    }

    public void failWithCancelled() {
        cancelCurrentTask();
        failCurrentTask(BleResult.userStop);
    }

    private void cancelCurrentTask() {
        BleTask task = currentTask;
        // Skips cancel when the task has already cancelled itself, as finishing does.
        if (task != null && !task.isCancelled()) {
            currentTask.cancel();
        }
        // Dropping the queue keeps a later finishCurrentTask from starting another task.
        tasks.clear();
    }

    private boolean runNextTask() {
        if (tasks.isEmpty()) {
            return false;
        }
        // Removing the task before execute keeps the list limited to tasks not yet started.
        BleTask task = tasks.remove(0);
        currentTask = task;
        if (task == null) {
            return false;
        }
        task.execute();
        return true;
    }

}
