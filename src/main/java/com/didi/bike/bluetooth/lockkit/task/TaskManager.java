/*
 * Queues BleTaskDispatcher runs process-wide and starts them one at a time through a main-looper
 * Handler. addTasks wraps the caller's listener in a proxy and appends a dispatcher. A
 * CHECK_TASK_MESSAGE then starts the head dispatcher if it is idle. When a dispatcher ends, the
 * proxy removes it, forwards the result and schedules another check 200 ms later. An empty check
 * destroys any lock set through setNeedDestroyLock.
 */
package com.didi.bike.bluetooth.lockkit.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.easyble.util.ApolloUtil;
import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.request.AbsHTWBleTask;
import com.didi.openble.ble.BleManager;
import com.didi.openble.ble.task.TaskDispatcher;

import java.util.ArrayList;
import java.util.List;

public class TaskManager implements Handler.Callback {

    private static final String TAG = "TaskManager";
    /**
     * Under the app_htw_should_use_open_bluetooth flag this is the list owned by BleManager, so
     * dispatchers queued there also count toward the size checks and the head taken in
     * handleMessage.
     */
    private List<TaskDispatcher> mTaskList;
    private Handler mHandler;
    private static final TaskManager ourInstance = new TaskManager();
    private static final int CHECK_TASK_MESSAGE = 1001;
    /**
     * Destroyed and cleared at the next check that finds no dispatchers, so each lock set here is
     * destroyed at most once.
     */
    private HTWLock needDestroyLock;

    private TaskManager() {
        if (ApolloUtil.allow("app_htw_should_use_open_bluetooth")) {
            mTaskList = BleManager.getInstance().getTaskDispatcherList();
        } else {
            mTaskList = new ArrayList<>();
        }
    }

    public void setNeedDestroyLock(HTWLock needDestroyLock) {
        this.needDestroyLock = needDestroyLock;
    }

    public static TaskManager getInstance() {
        return ourInstance;
    }

    public void addTasks(OnTasksListener listener, List<IBleTask> ble) {
        // Created lazily on the main looper, so its messages are handled on the main thread.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper(), this);
        }
        BleTaskDispatcher dispatcher = new BleTaskDispatcher();
        dispatcher.onListener(createOnTaskListenerProxy(dispatcher, listener));
        for (IBleTask item : ble) {
            dispatcher.addTask(item);
            BleLogHelper.d(TAG, "add task: " + item.getName());
        }
        mTaskList.add(dispatcher);
        // Only the first dispatcher in an empty queue triggers a check; later ones wait for the
        // delayed check the proxy sends when the one before finishes. Example: add A (size 1, A
        // starts), then add B (size 2, no message); A succeeds and is removed, and B starts about
        // 200 ms later.
        if (mTaskList.size() == 1) {
            mHandler.sendEmptyMessage(CHECK_TASK_MESSAGE);
        }
    }

    public void addTasks(OnTasksListener listener, List<IBleTask> ble, BleTaskDispatcher.OnResultProcess processListener) {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper(), this);
        }

        BleTaskDispatcher dispatcher = new BleTaskDispatcher();
        dispatcher.onListener(createOnTaskListenerProxy(dispatcher, listener));
        for (IBleTask item : ble) {
            dispatcher.addTask(item);
            BleLogHelper.d(TAG, "add task: " + item.getName());
        }
        dispatcher.setResultProcess(processListener);
        mTaskList.add(dispatcher);
        if (mTaskList.size() == 1) {
            mHandler.sendEmptyMessage(CHECK_TASK_MESSAGE);
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case CHECK_TASK_MESSAGE:
                BleLogHelper.d(TAG, "CHECK_TASK_MESSAGE");
                if (mTaskList.isEmpty()) {
                    if (needDestroyLock != null) {
                        needDestroyLock.destroy();
                        needDestroyLock = null;
                    }
                    BleLogHelper.i(TAG, "mTaskList isEmpty");
                    return false;
                }
                // Takes the oldest dispatcher, so the queue is run first in, first out.
                TaskDispatcher dispatcher = mTaskList.get(0);
                // A running head is left alone, so a repeated check does not start it twice.
                if (!dispatcher.isRunning()) {
                    BleLogHelper.d(TAG, "dispatcher start()-> " + dispatcher.toString());
                    dispatcher.start();
                }
                return true;
        }
        return false;
    }

    private OnTasksListener createOnTaskListenerProxy(final BleTaskDispatcher dispatcher, final OnTasksListener listener) {
        return new OnTasksListener() {
            // Collects cmd/ack traces of each finished HTW task in this dispatcher's run, one
            // builder per proxy.
            private StringBuilder mStringBuilder = new StringBuilder();

            @Override
            public void onFail(BleResponse response) {
                if (response != null) {
                    // The collected trace is attached to the failure so the caller sees which
                    // commands were exchanged.
                    response.extraMsg = mStringBuilder.toString();
                }
                // Removing the dispatcher before the next check lets that check start the
                // following one.
                mTaskList.remove(dispatcher);
                BleLogHelper.d(TAG, "remove dispatcher: " + dispatcher);
                if (listener != null) {
                    listener.onFail(response);
                }
                mHandler.sendEmptyMessageDelayed(CHECK_TASK_MESSAGE, 200);
            }

            @Override
            public void onSuccess() {
                mTaskList.remove(dispatcher);
                BleLogHelper.d(TAG, "remove dispatcher: " + dispatcher);
                if (listener != null) {
                    listener.onSuccess();
                }
                mHandler.sendEmptyMessageDelayed(CHECK_TASK_MESSAGE, 200);
            }

            @Override
            public void onTaskSuccess(IBleTask curTask) {
                traceInfo(curTask);
                if (listener != null) {
                    listener.onTaskSuccess(curTask);
                }
            }

            @Override
            public void onTaskRetry(IBleTask curTask) {
                if (listener != null) {
                    listener.onTaskRetry(curTask);
                }
            }

            @Override
            public void onTaskStart(IBleTask curTask) {
                if (listener != null) {
                    listener.onTaskStart(curTask);
                }
            }

            @Override
            public void onTaskFail(IBleTask curTask) {
                traceInfo(curTask);
                if (listener != null) {
                    listener.onTaskFail(curTask);
                }
            }

            private void traceInfo(IBleTask curTask) {
                if (curTask instanceof AbsHTWBleTask) {
                    AbsHTWBleTask htwBleTask = (AbsHTWBleTask) curTask;
                    mStringBuilder.append("cmd: ").append(htwBleTask.getCmdString()).append(", ack: ").append(htwBleTask.getAckStrings()).append(". ");
                }
            }
        };
    }

    /**
     * True when the dispatcher list is empty, whether queued or running.
     */
    public boolean isFinished() {
        return mTaskList.isEmpty();
    }
}
