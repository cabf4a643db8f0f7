/*
 * Runs its tasks one after another: start takes the head task and executes it, and each
 * completion, reported through onTaskDone, starts the next until the list is empty. Progress and
 * the final result reach the TaskCallback through ThreadUtils.runOnMain. A failure reports
 * onTaskFail and onError and starts nothing more. The filter decides which task or reply names the
 * chain accepts.
 */
package com.didi.bike.bluetooth.lockkit.task;

import android.os.Bundle;

import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.lockkit.util.ThreadUtils;
import com.didi.openble.task.TaskGroup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <p>
 * 任务调度者
 */
public class TaskChain implements TaskGroup {
    /**
     * Tasks are removed as they start, so the list holds only those not yet run, and a chain
     * cannot be replayed.
     */
    private List<BleTask> tasks = new CopyOnWriteArrayList<>();
    private BleTask currentTask;
    private TaskCallback callback;
    // 执行标识
    private boolean running = false;
    // 是否接受指定任务
    private TaskFilter filter;
    private Bundle extras = new Bundle();

    @Override
    public boolean isRunning() {
        return running;
    }

    public Bundle getExtras() {
        return extras;
    }

    public TaskChain addTask(BleTask task) {
        task.attach(this);
        tasks.add(task);
        return this;
    }

    public TaskChain setCallback(TaskCallback callback) {
        this.callback = callback;
        return this;
    }

    public TaskChain setFilter(TaskFilter filter) {
        this.filter = filter;
        return this;
    }

    public boolean accepts(String task) {
        // A chain with no filter accepts every name.
        return null == filter ? true : filter.accept(task);
    }

    public TaskFilter getFilter() {
        return filter;
    }

    /**
     * The names under which a command task asks for the reply it waits for: the filter, checked
     * against the reply.
     */
    public TaskFilter getExpectedResponse() {
        return getFilter();
    }

    public boolean isExpectedResponse(String response) {
        return accepts(response);
    }

    @Override
    public boolean start() {
        running = true;
        return startNext();
    }

    private boolean startNext() {
        if (tasks.isEmpty()) {
            return false;
        }
        // currentTask is set before execute so the callbacks fired while the task runs refer to
        // it.
        BleTask task = tasks.remove(0);
        currentTask = task;
        if (task == null) {
            return false;
        }
        task.execute();
        return true;
    }

    public void onTaskDone() {
        //执行成功
        final BleTask task = currentTask;
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onTaskDone(task);
                }
            }
        });
        // When no task remains, running is cleared inside the posted runnable, so isRunning stays
        // true until that runnable runs.
        if (tasks.isEmpty()) {
            ThreadUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    running = false;
                    if (callback != null) {
                        callback.onQueueEmpty();
                    }
                }
            });
        } else {
            // The next task starts right here on the thread that reported completion, which for
            // AbsBleTask is its handler's thread after the task delay.
            startNext();
        }
    }

    /**
     * The remaining tasks stay in the list and are not started; TaskScheduler drops the chain in
     * its onError.
     */
    public void onTaskFailed(final BleError errorCode) {
        //执行失败
        final BleTask task = currentTask;
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    running = false;
                    callback.onTaskFail(task);
                    callback.onError(errorCode);
                }
            }
        });
    }

    /**
     * Fired by AbsBleTask on each retry, not on the final timeout, which arrives as onTaskFailed.
     */
    public void onTaskTimeout() {
        final BleTask task = currentTask;
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onTaskRetry(task);
                }
            }
        });
    }

    public void onTaskStarted(BleTask task) {
        // 回调的是当前任务
        final BleTask current = currentTask;
        ThreadUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onTaskBegin(current);
                }
            }
        });
    }

    public interface TaskFilter {
        boolean accept(String taskName);
    }
}
