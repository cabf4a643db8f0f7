/*
 * Runs a queue of IBleTask objects one after another: start runs the head task, and each task
 * reports back through onTaskStart, onTaskRetry, onTaskFinish or onTaskFail. Finishing advances to
 * the next task until the queue is empty, while a failure ends the run without running the rest.
 * Listener calls go through UIThreadUtil.doOnMainThread, and removeTasks or onTaskTimeout stop the
 * run by destroying the current task and clearing the queue.
 */
package com.didi.openble.ble.task;

import com.didi.openble.ble.constant.BleResult;
import com.didi.openble.common.util.UIThreadUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BleTaskDispatcher implements TaskDispatcher {

    private final static String TAG = "BleTaskDispatcher";

    /**
     * Holds pending tasks only; the running task has been removed from it and is held in mCurTask.
     */
    private final List<IBleTask> mTaskList = new CopyOnWriteArrayList<>();
    private OnTasksListener mTasksListener;
    private IBleTask mCurTask;
    private volatile boolean mIsRunning = false;
    /**
     * Set by task removal and cleared by start; while set, onTaskFinish reports nothing and does
     * not advance.
     */
    private volatile boolean mStopped = false;
    private final String mTag;

    public BleTaskDispatcher(String tag) {
        this.mTag = tag;
    }

    public List<IBleTask> getTaskList() {
        return mTaskList;
    }

    public String getTag() {
        return mTag;
    }

    @Override
    public boolean isRunning() {
        return mIsRunning;
    }

    public BleTaskDispatcher addTask(IBleTask task) {
        // Binding gives the task the dispatcher it reports to; tasks added during a run are picked
        // up when the current one finishes.
        task.bind(this);
        mTaskList.add(task);
        return this;
    }

    public void onTaskTimeout() {
        removeTasksInternal();
        onTaskFail(BleResult.TASK_TIMEOUT);
    }

    public void removeTasks() {
        removeTasksInternal();
        onTaskFail(BleResult.STOP_TASK);
    }

    private void removeTasksInternal() {
        mStopped = true;
        // Destroying the task cancels its timers and marks it finished, so its own later success
        // or interrupt returns early; the failure is reported here instead.
        if (mCurTask != null && !mCurTask.isFinished()) {
            mCurTask.destroy();
        }

        mTaskList.clear();
    }

    public BleTaskDispatcher setListener(OnTasksListener listener) {
        this.mTasksListener = listener;
        return this;
    }

    @Override
    public boolean start() {
        mStopped = false;
        mIsRunning = true;

        UIThreadUtil.doOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mTasksListener != null) {
                    mTasksListener.onStart();
                }
            }
        });

        // Runs the first task on the calling thread and returns false when the queue is empty.
        return nextTask();
    }

    private boolean nextTask() {
        if (mTaskList.isEmpty()) {
            return false;
        }

        mCurTask = mTaskList.remove(0);
        if (mCurTask == null) {
            return false;
        }

        mCurTask.run();

        return true;
    }

    public void onTaskFinish() {
        if (mStopped) {
            return;
        }
        // Captured now because the runnable may run after nextTask below has replaced mCurTask.
        final IBleTask finishedTask = mCurTask;
        UIThreadUtil.doOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mTasksListener != null) {
                    mTasksListener.onTaskSuccess(finishedTask);
                }
            }
        });

        if (mTaskList.isEmpty()) {
            UIThreadUtil.doOnMainThread(new Runnable() {
                @Override
                public void run() {
                    mIsRunning = false;
                    if (mTasksListener != null) {
                        mTasksListener.onSuccess();
                    }
                }
            });

        } else {
            // Advances synchronously; for AbsBleTask this finish arrives from its delayed
            // main-looper callback, so the next task starts on the main thread.
            nextTask();
        }
    }

    public void onTaskFail(final BleResult error) {
        // Remaining tasks stay in the queue and are not run; a later start would pick them up.
        final IBleTask failTask = mCurTask;

        UIThreadUtil.doOnMainThread(new Runnable() {
            @Override
            public void run() {
                mIsRunning = false;

                if (mTasksListener != null) {
                    mTasksListener.onTaskFailure(failTask);
                    mTasksListener.onFailure(error);
                }
            }
        });
    }

    public void onTaskRetry() {
        final IBleTask retryTask = mCurTask;

        UIThreadUtil.doOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mTasksListener != null) {
                    mTasksListener.onTaskRetry(retryTask);
                }
            }
        });
    }

    public void onTaskStart(IBleTask task) {
        // Reports mCurTask, which nextTask sets to the starting task before calling its run.
        final IBleTask startTask = mCurTask;
        UIThreadUtil.doOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mTasksListener != null) {
                    mTasksListener.onTaskStart(startTask);
                }
            }
        });
    }
}
