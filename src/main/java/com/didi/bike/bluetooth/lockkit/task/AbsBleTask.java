/*
 * Base for a single Bluetooth step that runs under one of two owners: a TaskChain set by attach,
 * or a BleTaskDispatcher set by bind. execute checks Bluetooth, reports the start, calls the
 * onStart/onCreate hook, arms a timeout and calls onRun/onProcess; a subclass then ends the task
 * with success, fail or interrupt. Each timeout either reruns onRun as a retry or, once retries
 * are used up, fails the task. Success is reported to the owner only after the per-task delay.
 */
package com.didi.bike.bluetooth.lockkit.task;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.easyble.util.BleLogger;
import com.didi.bike.bluetooth.lockkit.LockKit;

/**
 * <p>
 * 任务基类
 */
public abstract class AbsBleTask implements Handler.Callback, BleTask, IBleTask {
    private static final int TIMEOUT_MSG_WHAT = 1000;
    protected TaskChain dispatcher;
    // The BleTaskDispatcher that runs the task through IBleTask; null when a TaskChain runs it
    protected BleTaskDispatcher mDispatcher;
    protected int mCurRetryNum;
    protected int mMaxRetryNum;
    protected boolean isIgnoreFail = false;
    protected long startTime;
    protected long lastActiveTime;
    // 是否忽略失败
    protected boolean ignoreFail = false;
    protected String taskName;
    // 最大重试次数
    protected int maxRetry;
    // 已重试次数
    protected int retryCount;
    // 任务是否执行完毕
    private boolean finished = false;
    // for timeout
    private Handler handler;

    public AbsBleTask() {
        // In this constructor taskName is still null, so the name comes from getName(), and any
        // override of it runs before subclass fields are set.
        maxRetry = LockKit.getTaskConfig().getRetryCount(getTaskName());
        mMaxRetryNum = maxRetry;
    }

    public AbsBleTask(String taskName) {
        this.taskName = taskName;
        maxRetry = LockKit.getTaskConfig().getRetryCount(getTaskName());
        mMaxRetryNum = maxRetry;
    }

    @Override
    public String getTaskName() {
       return taskName == null ? getName() : taskName;
    }

    @Override
    public String getName() {
        return taskName;
    }

    @Override
    public void bind(BleTaskDispatcher dispatcher) {
        this.mDispatcher = dispatcher;
        // new Handler(this) binds to the calling thread's Looper, so bind and attach must run on a
        // thread with a Looper, and timeouts and retries are handled on that thread.
        handler = new Handler(this);
    }

    @Override
    public void run() {
        execute();
    }

    @Override
    public void attach(TaskChain taskDispatcher) {
        this.dispatcher = taskDispatcher;
        handler = new Handler(this);
    }

    @Override
    public void execute() {
        if (requiresBluetooth()) {
            if (!EasyBle.isBluetoothSupported()) {
                fail(BleError.BLUETOOTH_NOT_SUPPORTED);
                return;
            } else if (!(EasyBle.isBluetoothEnabled())) {
                fail(BleError.BLUETOOTH_DISABLED);
                return;
            }
        }

        try {
            lastActiveTime = SystemClock.elapsedRealtime();
            startTime = SystemClock.elapsedRealtime();
            if (dispatcher != null) dispatcher.onTaskStarted(this);
            else mDispatcher.onTaskStart(this);
            onStart();
            // The timeout is armed before onRun so that a task finishing synchronously inside
            // onRun removes it through finish; if onRun throws, the armed timeout still drives a
            // retry or failure.
            scheduleTimeout();
            onRun();
        } catch (Exception e) {
            BleLogger.exception("AbsBleTask", e);
        }
    }

    protected void finish() {
        lastActiveTime = SystemClock.elapsedRealtime();
        if (handler != null) {
            // Removing the pending timeout keeps a finished task from being retried or failed
            // later.
            handler.removeMessages(TIMEOUT_MSG_WHAT);
        }
        onFinish();
        finished = true;
    }

    protected void onStart() {
        onCreate();
    }

    protected void onFinish() {
        onDestroy();
    }

    /**
     * 开始执行
     */
    protected void onRun() {
        onProcess();
    }

    // The names that tasks run by a BleTaskDispatcher implement and call.
    protected void onCreate() {
    }

    protected void onProcess() {
    }

    protected void onDestroy() {
    }

    protected void success() {
        // Success and an ignored failure both go through retryAfterDelay, which finishes the task
        // and tells the owner after the delay.
        retryAfterDelay();
    }

    protected void retry() {
        // A retry requested here is a timeout fired at once, so it uses up one of the maxRetry
        // attempts or fails the task when none are left.
        runNow();
    }

    protected void retry(long delay) {
        sendTimeoutAfter(delay);
    }

    protected BleResponse getErrorCode() {
        BleError error = createTimeoutError();
        return new BleResponse(error.code, error.message);
    }

    public void destroy() {
        if (handler != null) {
            // Clearing all messages and callbacks also drops a completion notice already queued by
            // retryAfterDelay, so the owner is not told.
            handler.removeCallbacksAndMessages(null);
        }
        finish();
    }

    protected void interrupt(BleResponse response) {
        // On this path either flag suppresses the failure; fail on the TaskChain path honors
        // ignoreFail only.
        if (ignoreFail || isIgnoreFail) {
            retryAfterDelay();
            return;
        }
        finish();
        mDispatcher.onTaskFail(response);
    }

    protected boolean requiresBluetooth() {
        return true;
    }

    private void scheduleTimeout() {
        handler.removeMessages(TIMEOUT_MSG_WHAT);
        handler.sendEmptyMessageDelayed(TIMEOUT_MSG_WHAT, LockKit.getTaskConfig()
                .getTimeout(getTaskName()));
    }

    private void cancelTimeout() {
        handler.removeMessages(TIMEOUT_MSG_WHAT);
    }

    protected void fail(BleError error) {
        // A task bound only to a BleTaskDispatcher reports through interrupt, with a BleResponse
        // built from the error's code and message.
        if (dispatcher == null && mDispatcher != null) {
            interrupt(new BleResponse(error.code, error.message));
            return;
        }
        if (ignoreFail) {
            BleLogger.debug("AbsBleTask", "ignore fail");
            retryAfterDelay();
            return;
        }

        finish();
        dispatcher.onTaskFailed(error);
    }

    protected void retryAfterDelay() {
        finish();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dispatcher != null) dispatcher.onTaskDone();
                else mDispatcher.onTaskFinish();
            }
        }, LockKit.getTaskConfig().getTaskDelay(getTaskName()));
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case TIMEOUT_MSG_WHAT:
                // With the default 2 retries and the 5000 ms lock timeout, onRun runs at 0 s, 5 s
                // and 10 s, and the task fails at 15 s. onStart is not repeated, and startTime
                // restarts on each attempt.
                if (retryCount < maxRetry) {
                    retryCount += 1;
                    mCurRetryNum = retryCount;
                    startTime = SystemClock.elapsedRealtime();
                    BleLogger.error("AbsBleTask", getTaskName() + " Retry: " + retryCount + ", max: " + maxRetry);
                    if (dispatcher != null) dispatcher.onTaskTimeout();
                    else mDispatcher.onTaskRetry();
                    scheduleTimeout();
                    onRun();
                } else {
                    cancelTimeout();
                    BleLogger.error("AbsBleTask", "Task Timeout");
                    if (dispatcher == null && mDispatcher != null) interrupt(getErrorCode());
                    else fail(createTimeoutError());
                }
                break;
            default:
                return false;
        }
        return true;
    }

    protected BleError createTimeoutError() {
        return BleError.TIMEOUT;
    }

    protected void runNow() {
        sendTimeoutAfter(0L);
    }

    protected void sendTimeoutAfter(long mills) {
        handler.removeMessages(TIMEOUT_MSG_WHAT);
        handler.sendEmptyMessageDelayed(TIMEOUT_MSG_WHAT, mills);
    }
}
