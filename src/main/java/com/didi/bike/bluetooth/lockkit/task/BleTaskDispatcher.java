/*
 * Runs a queue of IBleTask objects one after another. Tasks are bound to the dispatcher when
 * added, and start pulls the head and runs it. onTaskFinish advances to the next task until the
 * queue drains, then reports overall success. Listener callbacks are posted through
 * UIThreadUtil.doOnMainThread, while the next task is started directly on the caller's thread.
 */
package com.didi.bike.bluetooth.lockkit.task;

import android.os.Bundle;

import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.lockkit.util.UIThreadUtil;
import com.didi.openble.ble.task.TaskDispatcher;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BleTaskDispatcher implements TaskDispatcher {

    private static final String TAG = "BleTaskDispatcher";

    /**
     * Holds only pending tasks; the running task has been removed from this list and is held in
     * mCurTask.
     */
    private List<IBleTask> mTasks = new CopyOnWriteArrayList<>();
    private OnTasksListener mTasksListener;
    private OnResultProcess mResultListener;
    private IBleTask mCurTask;
    private boolean isRunning = false;
    /**
     * One Bundle per dispatcher, exposed through getShareData.
     */
    private Bundle mData = new Bundle();

    public List<IBleTask> getTasks() {
        return mTasks;
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

    public Bundle getShareData() {
        return mData;
    }

    /**
     * Binds the task to this dispatcher before enqueueing it; returns this so calls can be
     * chained.
     */
    public BleTaskDispatcher addTask(IBleTask ble) {
        ble.bind(this);
        mTasks.add(ble);
        return this;
    }

    public BleTaskDispatcher onListener(OnTasksListener listener) {
        this.mTasksListener = listener;
        return this;
    }

    public BleTaskDispatcher setResultProcess(OnResultProcess listener) {
        this.mResultListener = listener;
        return this;
    }

    public boolean checkResultSuccess(String result) {
        // With no result processor every result counts as success; otherwise the processor
        // decides.
        return mResultListener == null || mResultListener.processResult(result);
    }

    public OnResultProcess getResultListener() {
        return mResultListener;
    }

    public interface OnResultProcess {

        boolean processResult(String result);
    }

    @Override
    public boolean start() {
        isRunning = true;
        return nextTask();
    }

    private boolean nextTask() {
        if (mTasks.isEmpty()) {
            return false;
        }
        // Removing the head means each queued task is taken once; a null element ends the run with
        // false.
        mCurTask = mTasks.remove(0);
        if (mCurTask == null) {
            return false;
        }
        mCurTask.run();
        return true;
    }

    public void onTaskFinish() {
        // mCurTask is copied first because nextTask below may replace it before the posted
        // callback runs, which would report the wrong task.
        IBleTask finishedTask = mCurTask;
        UIThreadUtil.doOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mTasksListener != null) {
                    mTasksListener.onTaskSuccess(finishedTask);
                }
            }
        });
        // After the last task, isRunning is cleared and onSuccess fired in a runnable posted after
        // the per-task success callback.
        if (mTasks.isEmpty()) {
            UIThreadUtil.doOnMainThread(new Runnable() {
                @Override
                public void run() {
                    isRunning = false;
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
     * A failure starts no next task, and tasks still queued stay in mTasks.
     */
    public void onTaskFail(final BleResponse code) {
        IBleTask failTask = mCurTask;
        UIThreadUtil.doOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mTasksListener != null) {
                    isRunning = false;
                    mTasksListener.onTaskFail(failTask);
                    mTasksListener.onFail(code);
                }
            }
        });
    }

    public void onTaskRetry() {
        IBleTask retryTask = mCurTask;
        UIThreadUtil.doOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mTasksListener != null) {
                    mTasksListener.onTaskRetry(retryTask);
                }
            }
        });
    }

    public void onTaskStart(IBleTask curTask) {
        IBleTask startTask = mCurTask;
        UIThreadUtil.doOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mTasksListener != null) {
                    mTasksListener.onTaskStart(startTask);
                }
            }
        });
    }

    /**
     * Destroys only the current task, and only if it is an AbsBleTask; queued tasks are dropped
     * without being run.
     */
    public void clearTask() {
        if (mCurTask instanceof AbsBleTask) {
            ((AbsBleTask) mCurTask).destroy();
        }
        mTasks.clear();
    }

    public void removeTaskListener() {
        mTasksListener = null;
    }
}
