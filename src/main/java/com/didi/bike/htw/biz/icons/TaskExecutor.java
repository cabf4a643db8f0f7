/*
 * Runs its tasks either all at once or one after another, and posts the collected results through
 * one ResultCallback. addTask drops null and invalid tasks. execute starts every task and, under
 * mLock, counts mCount down as each one succeeds or fails, posting when it reaches zero.
 * executeInOrder starts the next task only from the previous task's callback. mResult gets only
 * successful results, so it can be shorter than the task list.
 */
package com.didi.bike.htw.biz.icons;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 用于并发任务的执行器。所有的并发任务执行完毕或者失败回调被调用才算是执行完毕
 */
public class TaskExecutor<T> {


    /**
     * Shared by both modes and never cleared here, so a second run appends to the first run's
     * results.
     */
    private List<T> mResult = new ArrayList<>();

    private int mCount;

    private final Object mLock = new Object();

    private List<Task<T>> mTasks;

    public TaskExecutor() {
        this.mTasks = new ArrayList<>();
    }

    public void addTask(Task task) {
        if (task == null || !task.isValid()) {
            return;
        }
        this.mTasks.add(task);
    }

    @SuppressWarnings("unchecked")
    public void execute(Context context, final ResultCallback<T> resultCallback) {
        // With no tasks, execute posts null rather than an empty list, so callers must handle a
        // null result. executeInOrder posts nothing at all in the same case.
        if (this.mTasks.size() < 1) {
            if (resultCallback != null) {
                resultCallback.onPostResult(null);
            }
            return;
        }
        // The count is set before any task starts, so a task that finishes synchronously cannot
        // reach zero early. Example: with three tasks where one fails, the count goes 3, 2, 1, 0
        // and the posted list holds two results.
        mCount = this.mTasks.size();
        for (Task<T> task : this.mTasks) {
            TaskCallback callback = new TaskCallback<T>() {
                @Override
                public void onSuccess(Task<T> task) {
                    synchronized (mLock) {
                        mResult.add(task.getResult());
                        mCount--;

                        // Failures also decrement the count and check for zero, so onPostResult
                        // is called once the last task finishes, whether it succeeds or fails.
                        if (mCount == 0) {
                            if (resultCallback != null) {
                                resultCallback.onPostResult(mResult);
                            }

                        }
                    }
                }

                @Override
                public void onFail() {
                    synchronized (mLock) {
                        mCount--;
                        if (mCount == 0) {
                            if (resultCallback != null) {
                                resultCallback.onPostResult(mResult);
                            }
                        }
                    }
                }
            };
            // A task that throws while starting counts as a failure, so the countdown still
            // reaches zero.
            try {
                task.execute(context, callback);
            } catch (Throwable e) {
                callback.onFail();
            }
        }
    }

    public void executeInOrder(Context context, final ResultCallback<T> resultCallback) {
        if (this.mTasks.size() < 1) {
            return;
        }
        executeInOrder(context, resultCallback, 0);
    }

    private void executeInOrder(final Context context, final ResultCallback<T> resultCallback, final int index) {
        // Past the last index the collected results are posted. Unlike execute, this calls
        // resultCallback without a null check.
        if (index >= this.mTasks.size()) {
            resultCallback.onPostResult(mResult);
            return;
        }
        Task<T> task = this.mTasks.get(index);
        TaskCallback callback = new TaskCallback<T>() {
            @Override
            public void onSuccess(Task<T> task) {
                synchronized (mLock) {
                    mResult.add(task.getResult());
                    // Recursing from inside the callback starts the next task only after this one
                    // reports, and mLock is held across that call.
                    executeInOrder(context, resultCallback, index + 1);
                }
            }

            @Override
            public void onFail() {
                synchronized (mLock) {
                    executeInOrder(context, resultCallback, index + 1);
                }
            }
        };
        try {
            task.execute(context, callback);
        } catch (Throwable e) {
            callback.onFail();
        }
    }

    /**
     * isValid is checked only when the task is added. execute must eventually call exactly one
     * callback method; otherwise the count never reaches zero and nothing is posted.
     */
    public interface Task<T> {
        boolean isValid();

        T getResult();

        void execute(Context context, TaskCallback callback);
    }

    public interface ResultCallback<T> {
        void onPostResult(List<T> result);
    }

    public interface TaskCallback<T> {
        void onSuccess(Task<T> task);

        void onFail();
    }
}
