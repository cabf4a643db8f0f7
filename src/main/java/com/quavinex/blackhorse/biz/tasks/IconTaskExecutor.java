/*
 * Runs a batch of asynchronous tasks and reports the collected results once, either all at once
 * through execute or one after another through executeInOrder. addTask drops null or invalid
 * tasks. Each task gets a TaskCallback that appends getResult() under mLock on success, then
 * either counts down the pending tasks or starts the next one. Failed tasks add nothing, so the
 * result list can be shorter than the task list. mResult is never cleared, so a second run keeps
 * the earlier results.
 */
package com.quavinex.blackhorse.biz.tasks;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 主要用于执行车头图标、扫码图标此类需要请求网络的任务。
 */
public class IconTaskExecutor<T> {

    /**
     * Tasks still pending in execute; reaching 0 fires the single result callback.
     */
    private int mCount;

    private List<T> mResult = new ArrayList<>();

    private final Object mLock = new Object();

    private List<Task<T>> mTasks = new ArrayList<Task<T>>();

    /**
     * 添加一个Task
     */
    public void addTask(Task task) {
        // Validity is checked only here, so a task that becomes valid later is never queued.
        if (task != null && task.isValid()) {
            mTasks.add(task);
        }
    }

    /**
     * 执行任务列表，不保证任务执行的先后顺序
     *
     * @param resultCallback 当所有任务都成功以或者失败后才会执行
     */
    public void execute(final Context context, final ResultCallback<T> resultCallback) {
        // With no tasks the result callback is never called.
        if (mTasks.size() < 1) {
            return;
        }

        // Set before any task starts, so a task that completes synchronously still counts down
        // from the full total. Example: with 3 tasks where one fails, the count goes 3, 2, 1, 0
        // and the callback gets a 2-element list.
        mCount = mTasks.size();

        for (final Task<T> task : mTasks) {
            TaskCallback<T> taskCallback = new TaskCallback<T>() {
                @Override
                public void onSuccess(Task<T> task) {
                    // Callbacks may arrive on different threads; the lock keeps the list add and
                    // the decrement together.
                    synchronized (mLock) {
                        mResult.add(task.getResult());
                        mCount--;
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
            // A task that throws counts as a failure, so the countdown can still reach zero.
            try {
                task.execute(context, taskCallback);
            } catch (Throwable th) {
                taskCallback.onFail();
            }
        }
    }

    /**
     * 顺序执行任务列表
     *
     * @param resultCallback 当所有任务都成功以或者失败后才会执行
     */
    public void executeInOrder(final Context context, final ResultCallback<T> resultCallback) {
        if (mTasks.size() < 1) {
            return;
        }
        executeInOrder(context, resultCallback, 0);
    }

    /**
     * Recursive step: each completion starts the task at index + 1, and once index passes the end
     * the results are posted. resultCallback is called here without a null check, so it must be
     * non-null.
     */
    private void executeInOrder(final Context context, final ResultCallback<T> resultCallback, final int index) {
        if (index >= mTasks.size()) {
            resultCallback.onPostResult(mResult);
            return;
        }
        Task<T> task = mTasks.get(index);
        TaskCallback<T> taskCallback = new TaskCallback<T>() {
            @Override
            public void onSuccess(Task<T> task) {
                synchronized (mLock) {
                    mResult.add(task.getResult());
                    // The next task starts while mLock is held; tasks that complete synchronously
                    // nest one stack frame deeper per task.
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
            task.execute(context, taskCallback);
        } catch (Throwable th) {
            taskCallback.onFail();
        }
    }

    /**
     * execute must eventually call one of the callback methods, or the run never reports its
     * results.
     */
    public interface Task<T> {

        void execute(Context context, TaskCallback callback);

        boolean isValid();

        /**
         * Read after onSuccess; before that it may hold nothing.
         */
        T getResult();
    }

    public interface TaskCallback<T> {

        void onSuccess(Task<T> task);

        void onFail();
    }

    public interface ResultCallback<T> {

        void onPostResult(List<T> result);
    }
}
