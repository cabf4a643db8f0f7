/*
 * Runs queued groups of BLE tasks one group at a time on the main looper. Each addTasks call wraps
 * its tasks in a BleTaskDispatcher keyed by a tag and appends it to mTaskList, and only the head
 * of the list is started, by a MSG_CHECK_TASK message. A listener proxy starts a one-minute
 * timeout when a dispatcher reports onStart. On success or failure the proxy stops the timer,
 * drops the dispatcher and posts MSG_CHECK_TASK so the next head starts.
 */
package com.didi.openble.ble.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.didi.openble.ble.constant.BleResult;
import com.didi.openble.ble.util.BleLogHelper;
import com.didi.openble.common.util.CollectionUtils;
import com.didi.openble.common.util.UIThreadUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 任务管理类
 */
public class TaskManager implements Handler.Callback {

    private static final String TAG   = "TaskManager";

    /** 检查任务 */
    private static final int MSG_CHECK_TASK     = 1001;
    /** 任务队列超时 */
    private static final int MSG_TASK_TIMEOUT   = 1002;
    /** 超时时间，默认1分钟 */
    private static final int TIMEOUT_TASK       = 1 * 60 * 1000;

    private static final TaskManager INSTANCE = new TaskManager();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * Pending dispatchers in run order, with index 0 being the one started or running. The list is
     * copy-on-write, so iteration tolerates adds from other threads and removals made during the
     * loop.
     */
    private final List<TaskDispatcher> mTaskList;

    private final Handler mHandler;

    public TaskManager() {
        this.mTaskList = new CopyOnWriteArrayList<>();
        // Bound to the main looper, so handleMessage, the timeout and every dispatcher.start()
        // made here run on the main thread.
        this.mHandler = new Handler(Looper.getMainLooper(), this);
    }

    public List<TaskDispatcher> getTaskDispatcherList() {
        // Returns the live list, not a snapshot.
        return mTaskList;
    }

    /**
     * 添加任务，并启动
     *
     * @param tasks    任务列表
     * @param tag      tag任务标识
     * @param listener 回调
     */
    public void addTasks(List<IBleTask> tasks, String tag, OnTasksListener listener) {
        // The listener proxy is set before any task is added and before the dispatcher is queued,
        // so it is in place once MSG_CHECK_TASK can start it.
        final BleTaskDispatcher dispatcher = new BleTaskDispatcher(tag);

        // 任务队列初始化后，添加任务
        dispatcher.setListener(createOnTaskListenerProxy(dispatcher, listener));
        for (IBleTask task : tasks) {
            dispatcher.addTask(task);
            BleLogHelper.v(TAG, "add task: " + task.getName());
        }

        // 加入任务列表
        final boolean first;
        // Adding and reading the size under one lock means that, among concurrent addTasks calls,
        // only the one that turns an empty list into one entry sees size 1.
        synchronized (mTaskList) {
            mTaskList.add(dispatcher);
            first = 1 == mTaskList.size();
        }

        // Later entries wait for the head's onSuccess or onFailure. Example: add A to an empty
        // list, size becomes 1 and A starts; add B, size becomes 2 and nothing is posted; A
        // succeeds, is removed, and the check starts B.
        if (first) { // 第一个任务
            mHandler.sendEmptyMessage(MSG_CHECK_TASK);
        }
    }

    /**
     * 删除任务
     *
     * @param tag 任务标识
     */
    public void removeTasks(final String tag) {
        // main thread
        UIThreadUtil.doOnMainThread(new Runnable() {
            @Override
            public void run() {
                removeTasksInternal(tag);
            }
        });
    }

    /**
     * Runs on the main thread. A null or empty tag matches nothing. Every dispatcher with an equal
     * tag is cleared and dropped, not only the first. No MSG_CHECK_TASK is posted here.
     */
    private void removeTasksInternal(String tag) {
        if (TextUtils.isEmpty(tag) || CollectionUtils.isEmpty(mTaskList)) {
            return;
        }

        for (TaskDispatcher taskDispatcher : mTaskList) {
            if (taskDispatcher instanceof BleTaskDispatcher) {
                BleTaskDispatcher bleTaskDispatcher = (BleTaskDispatcher) taskDispatcher;
                if (tag.equals(bleTaskDispatcher.getTag())) {
                    bleTaskDispatcher.removeTasks();
                    mTaskList.remove(bleTaskDispatcher);
                }
            }
        }

    }

    /**
     * 删除所有任务
     */
    public void removeAll() {
        // main thread
        UIThreadUtil.doOnMainThread(new Runnable() {
            @Override
            public void run() {
                removeAllInternal();
            }
        });
    }

    /**
     * Clears each BleTaskDispatcher's tasks, then empties the whole list, including dispatchers of
     * any other type.
     */
    private void removeAllInternal() {
        if (CollectionUtils.isEmpty(mTaskList)) {
            return;
        }

        for (TaskDispatcher taskDispatcher : mTaskList) {
            if (taskDispatcher instanceof BleTaskDispatcher) {
                BleTaskDispatcher bleTaskDispatcher = (BleTaskDispatcher) taskDispatcher;
                bleTaskDispatcher.removeTasks();
            }
        }

        mTaskList.clear();
    }

    /**
     * 是否没有任务
     *
     * @return true: 没有任务要执行
     */
    public boolean isFinished() {
        return mTaskList.isEmpty();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CHECK_TASK: // 检测任务
                if (mTaskList.isEmpty()) {
                    BleLogHelper.i(TAG, "task list is empty");
                    return false;
                }

                // Only the head is considered, and a head that is already running is left alone,
                // so an extra check message does not start it twice.
                TaskDispatcher dispatcher = mTaskList.get(0);
                if (!dispatcher.isRunning()) { // 如果第一个任务不是运行状态，则立即启动
                    dispatcher.start();
                }

                break;

            case MSG_TASK_TIMEOUT: // 第一个任务超时了
                // msg.obj carries the dispatcher whose timer fired. If that dispatcher is no
                // longer running, the message is ignored.
                if (msg.obj instanceof BleTaskDispatcher) {
                    BleTaskDispatcher bleTaskDispatcher = (BleTaskDispatcher) msg.obj;
                    if (bleTaskDispatcher.isRunning()) {
                        BleLogHelper.e(TAG, bleTaskDispatcher.getTag() + " task timeout");
                        bleTaskDispatcher.onTaskTimeout();
                    }
                }
                break;

            default:
                return false;
        }

        return true;
    }

    private OnTasksListener createOnTaskListenerProxy(final BleTaskDispatcher dispatcher, final OnTasksListener listener) {
        return new OnTasksListener() {
            @Override
            public void onStart() {
                startTaskTimer(dispatcher);

                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onSuccess() {
                // The timer is cancelled and the dispatcher removed before MSG_CHECK_TASK is
                // posted, so the check reads the next dispatcher at index 0. The caller's listener
                // may be null.
                stopTaskTimer();
                // 本任务队列已经执行完成，从mTaskList移除
                mTaskList.remove(dispatcher);
                if (listener != null) {
                    listener.onSuccess();
                }

                mHandler.sendEmptyMessage(MSG_CHECK_TASK);
            }

            @Override
            public void onFailure(BleResult result) {
                // Same sequence as onSuccess, and the result is passed through unchanged.
                stopTaskTimer();
                // 本任务队列已经执行完成，从mTaskList移除
                mTaskList.remove(dispatcher);
                if (listener != null) {
                    listener.onFailure(result);
                }
                mHandler.sendEmptyMessage(MSG_CHECK_TASK);
            }

            // Per-task events are only forwarded; they touch neither the timer nor the list.
            @Override
            public void onTaskStart(IBleTask currentTask) {
                if (listener != null) {
                    listener.onTaskStart(currentTask);
                }
            }

            @Override
            public void onTaskSuccess(IBleTask currentTask) {
                if (listener != null) {
                    listener.onTaskSuccess(currentTask);
                }
            }

            @Override
            public void onTaskFailure(IBleTask currentTask) {
                if (listener != null) {
                    listener.onTaskFailure(currentTask);
                }
            }

            @Override
            public void onTaskRetry(IBleTask currentTask) {
                if (listener != null) {
                    listener.onTaskRetry(currentTask);
                }
            }
        };
    }

    /**
     * 开始任务队列的计时器
     *
     * @param dispatcher {@link BleTaskDispatcher}
     */
    private void startTaskTimer(BleTaskDispatcher dispatcher) {
        // The dispatcher rides in msg.obj so the timeout handler can confirm that this same
        // dispatcher is still running.
        Message msg = Message.obtain(mHandler, MSG_TASK_TIMEOUT, dispatcher);
        mHandler.sendMessageDelayed(msg, TIMEOUT_TASK);
    }

    /**
     * 停止任务队列的计时器
     */
    private void stopTaskTimer() {
        // Removes every pending MSG_TASK_TIMEOUT, whatever dispatcher it carries.
        mHandler.removeMessages(MSG_TASK_TIMEOUT);
    }
}
