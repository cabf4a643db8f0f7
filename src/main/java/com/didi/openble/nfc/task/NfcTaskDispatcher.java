/*
 * Runs a queue of INfcTask objects one at a time and reports progress to an OnTasksListener. start
 * marks the dispatcher running and runs the first task. Each task reports back through
 * onTaskFinish, which starts the next task or, once the queue is empty, reports overall success;
 * or through onTaskFail, which ends the run. Listener calls go through
 * UIThreadUtil.doOnMainThread. removeTasks and onTaskTimeout set a stop flag, destroy the current
 * task and empty the queue before reporting failure.
 */
package com.didi.openble.nfc.task;

import com.didi.openble.common.util.UIThreadUtil;
import com.didi.openble.nfc.constant.NfcResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NfcTaskDispatcher implements TaskDispatcher {

    private static final String TAG = "NfcTaskDispatcher";

    /**
     * Holds pending tasks only; nextTask takes each one off the head, and the running task is kept
     * in mCurTask.
     */
    private final List<INfcTask> mTaskList = new CopyOnWriteArrayList<>();

    private final String mTag;

    private volatile boolean mIsRunning = false;

    /**
     * Set when tasks are removed, so that onTaskFinish ignores a late success, such as a finish
     * report the task posted before it was removed.
     */
    private volatile boolean mStopped = false;

    private OnTasksListener mTasksListener;

    private INfcTask mCurTask;

    public NfcTaskDispatcher(String tag) {
        mTag = tag;
    }

    public String getTag() {
        return mTag;
    }

    @Override
    public boolean isRunning() {
        return mIsRunning;
    }

    public List<INfcTask> getTaskList() {
        return mTaskList;
    }

    /**
     * Binds before queuing, because a task reports through its dispatcher; returns this so calls
     * can be chained.
     */
    public NfcTaskDispatcher addTask(INfcTask task) {
        task.bind(this);
        mTaskList.add(task);
        return this;
    }

    public void onTaskTimeout() {
        removeTasksInternal();
        onTaskFail(NfcResult.TASK_TIMEOUT);
    }

    public void removeTasks() {
        removeTasksInternal();
        onTaskFail(NfcResult.STOP_TASK);
    }

    private void removeTasksInternal() {
        mStopped = true;
        // Only an unfinished task is destroyed, so a task that has already succeeded or failed is
        // not destroyed a second time.
        if (mCurTask != null && !mCurTask.isFinished()) {
            mCurTask.destroy();
        }
        if (!mTaskList.isEmpty()) {
            mTaskList.clear();
        }
    }

    public NfcTaskDispatcher setListener(OnTasksListener listener) {
        mTasksListener = listener;
        return this;
    }

    /**
     * Clears the stop flag, so a stopped dispatcher can be started again; returns whether a task
     * was run.
     */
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
        return nextTask();
    }

    private boolean nextTask() {
        if (mTaskList.isEmpty()) {
            return false;
        }
        // A null entry returns false and leaves mCurTask null.
        INfcTask task = mTaskList.remove(0);
        mCurTask = task;
        if (task == null) {
            return false;
        }
        // Runs on the caller's thread; the task can call onTaskFail, through interrupt, before run
        // returns.
        task.run();
        return true;
    }

    public void onTaskFinish() {
        if (mStopped) {
            return;
        }
        // Captured now, because nextTask below replaces mCurTask, possibly before the posted
        // Runnable runs.
        final INfcTask finishedTask = mCurTask;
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
            nextTask();
        }
    }

    /**
     * Not blocked by mStopped, so a removal still reports STOP_TASK or TASK_TIMEOUT. The listener
     * gets onTaskFail for the current task, then onFail; any tasks still queued are not run.
     */
    public void onTaskFail(final NfcResult error) {
        final INfcTask failTask = mCurTask;
        UIThreadUtil.doOnMainThread(new Runnable() {
            @Override
            public void run() {
                mIsRunning = false;
                if (mTasksListener != null) {
                    mTasksListener.onTaskFail(failTask);
                    mTasksListener.onFail(error);
                }
            }
        });
    }

    public void onTaskRetry() {
        final INfcTask retryTask = mCurTask;
        UIThreadUtil.doOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mTasksListener != null) {
                    mTasksListener.onTaskRetry(retryTask);
                }
            }
        });
    }

    /**
     * Reports the current task, which nextTask set just before calling run.
     */
    public void onTaskStart(final INfcTask task) {
        final INfcTask startTask = mCurTask;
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
