/*
 * Singleton that queues batches of tasks, each wrapped in an NfcTaskDispatcher, and runs one batch
 * at a time from its main-looper Handler. addTasks appends a dispatcher and, when it is the only
 * one, posts MSG_CHECK_TASK; that message starts the dispatcher at the head if it is not already
 * running. A proxy listener arms a 60-second timeout when a batch starts. When the batch succeeds
 * or fails, the proxy removes its dispatcher, passes on the result and posts another check, so the
 * next batch starts. removeTasks and removeAll run on the main thread and stop the dispatchers
 * they match.
 */
package com.didi.openble.nfc.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.didi.openble.common.util.CollectionUtils;
import com.didi.openble.common.util.UIThreadUtil;
import com.didi.openble.nfc.constant.NfcResult;
import com.didi.openble.nfc.util.NfcLogHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TaskManager implements Handler.Callback {

    private static final String TAG = "TaskManager";

    /**
     * Limit in milliseconds for a whole batch, armed each time a dispatcher starts.
     */
    private static final int TIMEOUT_TASK = 60 * 1000;

    private static final int MSG_CHECK_TASK = 1001;
    private static final int MSG_TASK_TIMEOUT = 1002;

    private static final TaskManager INSTANCE = new TaskManager();

    /**
     * The head of this list is the batch that is running or about to run; an entry leaves the list
     * when its batch ends or is removed.
     */
    private final List<TaskDispatcher> mTaskList = new CopyOnWriteArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper(), this);

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void addTasks(List<INfcTask> tasks, String tag, OnTasksListener listener) {
        NfcTaskDispatcher dispatcher = new NfcTaskDispatcher(tag);
        dispatcher.setListener(createOnTaskListenerProxy(dispatcher, listener));
        for (INfcTask task : tasks) {
            dispatcher.addTask(task);
            NfcLogHelper.v(TAG, "add task: " + task.getName());
        }
        // The add and the size check happen under one lock. When other batches are already queued,
        // no check is posted here; the proxy's check after the current batch ends starts the next
        // one.
        final boolean first;
        synchronized (mTaskList) {
            mTaskList.add(dispatcher);
            first = mTaskList.size() == 1;
        }
        if (first) {
            mHandler.sendEmptyMessage(MSG_CHECK_TASK);
        }
    }

    public void removeTasks(final String tag) {
        UIThreadUtil.doOnMainThread(new Runnable() {
            @Override
            public void run() {
                removeTasksInternal(tag);
            }
        });
    }

    /**
     * An empty tag matches nothing. The copy-on-write list lets entries be removed during the
     * loop, which reads a snapshot. dispatcher.removeTasks reports STOP_TASK through the proxy,
     * whose onFail also removes the entry and posts a check for the next batch.
     */
    private void removeTasksInternal(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        if (CollectionUtils.isEmpty(mTaskList)) {
            return;
        }
        for (TaskDispatcher taskDispatcher : mTaskList) {
            if (taskDispatcher instanceof NfcTaskDispatcher) {
                NfcTaskDispatcher dispatcher = (NfcTaskDispatcher) taskDispatcher;
                if (tag.equals(dispatcher.getTag())) {
                    dispatcher.removeTasks();
                    mTaskList.remove(dispatcher);
                }
            }
        }
    }

    public void removeAll() {
        UIThreadUtil.doOnMainThread(new Runnable() {
            @Override
            public void run() {
                removeAllInternal();
            }
        });
    }

    /**
     * Each stopped dispatcher's proxy posts MSG_CHECK_TASK; those checks run later on the looper
     * and find the list already cleared, unless new batches have been added.
     */
    private void removeAllInternal() {
        if (CollectionUtils.isEmpty(mTaskList)) {
            return;
        }
        for (TaskDispatcher taskDispatcher : mTaskList) {
            if (taskDispatcher instanceof NfcTaskDispatcher) {
                NfcTaskDispatcher dispatcher = (NfcTaskDispatcher) taskDispatcher;
                dispatcher.removeTasks();
            }
        }
        mTaskList.clear();
    }

    /**
     * True only when no batch is queued or running.
     */
    public boolean isFinished() {
        return mTaskList.isEmpty();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CHECK_TASK:
                if (mTaskList.isEmpty()) {
                    NfcLogHelper.i(TAG, "task list is empty");
                    return false;
                }
                TaskDispatcher taskDispatcher = mTaskList.get(0);
                // This guard keeps a repeated check from restarting the head batch while it is
                // still running.
                if (!taskDispatcher.isRunning()) {
                    taskDispatcher.start();
                }
                break;
            case MSG_TASK_TIMEOUT:
                // The timeout acts only if that dispatcher is still running. onTaskTimeout
                // destroys its current task and reports TASK_TIMEOUT, and the proxy's onFail then
                // removes the dispatcher.
                if (msg.obj instanceof NfcTaskDispatcher) {
                    NfcTaskDispatcher dispatcher = (NfcTaskDispatcher) msg.obj;
                    if (dispatcher.isRunning()) {
                        NfcLogHelper.e(TAG, dispatcher.getTag() + " task timeout");
                        dispatcher.onTaskTimeout();
                    }
                }
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Wraps the caller's listener so TaskManager sees each batch start and end; the caller's
     * listener may be null, since every forward checks it.
     */
    private OnTasksListener createOnTaskListenerProxy(final NfcTaskDispatcher dispatcher, final OnTasksListener listener) {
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
                stopTaskTimer();
                // The dispatcher must leave the list before the check is posted; otherwise the
                // check would find this finished, non-running dispatcher at the head and start it
                // again.
                mTaskList.remove(dispatcher);
                if (listener != null) {
                    listener.onSuccess();
                }
                mHandler.sendEmptyMessage(MSG_CHECK_TASK);
            }

            @Override
            public void onFail(NfcResult error) {
                stopTaskTimer();
                mTaskList.remove(dispatcher);
                if (listener != null) {
                    listener.onFail(error);
                }
                mHandler.sendEmptyMessage(MSG_CHECK_TASK);
            }

            @Override
            public void onTaskStart(INfcTask task) {
                if (listener != null) {
                    listener.onTaskStart(task);
                }
            }

            @Override
            public void onTaskSuccess(INfcTask task) {
                if (listener != null) {
                    listener.onTaskSuccess(task);
                }
            }

            @Override
            public void onTaskFail(INfcTask task) {
                if (listener != null) {
                    listener.onTaskFail(task);
                }
            }

            @Override
            public void onTaskRetry(INfcTask task) {
                if (listener != null) {
                    listener.onTaskRetry(task);
                }
            }
        };
    }

    /**
     * The dispatcher is carried in msg.obj, so handleMessage knows which batch timed out.
     */
    private void startTaskTimer(NfcTaskDispatcher dispatcher) {
        Message message = Message.obtain(mHandler, MSG_TASK_TIMEOUT, dispatcher);
        mHandler.sendMessageDelayed(message, TIMEOUT_TASK);
    }

    /**
     * Removes every pending MSG_TASK_TIMEOUT message, not only the one for this dispatcher.
     */
    private void stopTaskTimer() {
        mHandler.removeMessages(MSG_TASK_TIMEOUT);
    }
}
