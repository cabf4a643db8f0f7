/*
 * Runs one Bluetooth command as a task inside a TaskChain. execute checks the adapter, calls
 * performTask, arms a task timeout and calls sendRequest; the subclass then ends the task with
 * finishAndContinue or finishWithError. Two timers run as messages on a main-looper Handler. The
 * task timeout resends the request up to the configured retry count. The 5-second command timeout,
 * armed by onCmdSent, calls onCmdRetry up to twice. cancel removes every pending message and sets
 * the cancelled flag; after that, timeouts are ignored and no further outcome is reported.
 */
package com.didi.openble.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.openble.core.BleManager;
import com.didi.openble.result.BleResult;
import com.didi.openble.util.BleLogger;

/**
 * 蓝牙任务模板类，里面封装了一个蓝牙指令的生命周期
 */
public abstract class AbsBleTask implements Handler.Callback, BleTask {

    private static final String TAG = "AbsBleTask";

    protected static final int DEFAULT_CMD_TIMEOUT = 5000;

    protected static final int HANDLER_MSG_TASK_TIMEOUT = 1000;
    protected static final int HANDLER_MSG_CMD_TIMEOUT = 1001;

    // 任务超时时间
    private final long taskTimeout;
    // 任务结束后，延时多少毫秒执行下条任务
    private final long retryDelay;
    // 任务超时后自动重试的最大次数
    private final int maxTaskRetries;
    // 任务超时重试次数
    private int taskRetries;
    // 命令重试次数
    private int cmdRetries;

    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    private TaskChain chain;
    private volatile boolean cancelled;

    /**
     * Timeout, delay and retry limit are looked up through getName() while this constructor runs,
     * before any subclass fields are set, so getName must not depend on those fields.
     */
    public AbsBleTask(){
        TaskConfig taskConfig = BleManager.getInstance().getScanner();
        taskTimeout = taskConfig.getTaskTimeout(getName());
        retryDelay = taskConfig.getRetryDelay(getName());
        maxTaskRetries = taskConfig.getMaxRetries(getName());
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setChain(TaskChain chain) {
        this.chain = chain;
    }

    public void execute() {
        if (requiresBluetooth()) {
            if (!BleManager.getInstance().isBleSupported()) {
                finishWithError(BleResult.bleNotSupported);
                return;
            }
            if (!BleManager.getInstance().isBluetoothEnabled()) {
                finishWithError(BleResult.bluetoothUnavailable);
                return;
            }
        }
        try {
            chain.notifyTaskStarted(this);
            performTask();
            // performTask may already have finished or cancelled the task; in that case no timer
            // is armed and no request is sent.
            if (!cancelled) {
                armTaskTimeout();
                sendRequest();
            }
        } catch (Exception e) {
            BleLogger.error(TAG, e);
            // Any exception while starting the task is reported as the task's timeout error.
            finishWithError(getTimeoutError());
        }
    }

    public void cancel() {
        // Clears both timers and any delayed continuation already posted on this handler.
        handler.removeCallbacksAndMessages(null);
        cancelled = true;
        onCancel();
    }

    private void armTaskTimeout() {
        disarmTaskTimeout();
        if (!cancelled) {
            handler.sendEmptyMessageDelayed(HANDLER_MSG_TASK_TIMEOUT, taskTimeout);
        }
    }

    private void disarmTaskTimeout() {
        handler.removeMessages(HANDLER_MSG_TASK_TIMEOUT);
    }

    private void armCmdTimeout() {
        disarmCmdTimeout();
        if (!cancelled) {
            handler.sendEmptyMessageDelayed(HANDLER_MSG_CMD_TIMEOUT, DEFAULT_CMD_TIMEOUT);
        }
    }

    private void disarmCmdTimeout() {
        handler.removeMessages(HANDLER_MSG_CMD_TIMEOUT);
    }

    protected void armTaskTimeoutNow() {
        armTaskTimeoutAfter(0);
    }

    /**
     * A delay of 0 makes the task-timeout branch of handleMessage run on the next loop pass, so a
     * subclass can force a retry or a failure at once.
     */
    protected void armTaskTimeoutAfter(long ms) {
        disarmTaskTimeout();
        if (!cancelled) {
            handler.sendEmptyMessageDelayed(HANDLER_MSG_TASK_TIMEOUT, ms);
        }
    }

    protected void armCmdTimeoutAfter(long ms) {
        disarmCmdTimeout();
        if (!cancelled) {
            handler.sendEmptyMessageDelayed(HANDLER_MSG_CMD_TIMEOUT, ms);
        }
    }

    /**
     * 命令已写入，开启定时器等待回调；重试时传 true，命令重试次数不清零
     */
    protected void onCmdSent(boolean retry) {
        // Only a fresh command resets the counter. A retry keeps it, so the limit of two retries
        // covers the whole command.
        armCmdTimeout();
        if (retry == false) {
            cmdRetries = 0;
        }
    }

    protected void onCmdResponse() {
        disarmCmdTimeout();
    }

    protected void finishWithError(BleResult result) {
        if (cancelled) {
            return;
        }
        // Cancelling first makes any later finish call return early, so the chain receives at most
        // one outcome from this task.
        cancel();
        chain.failCurrentTask(result);
    }

    protected void finishAndContinue() {
        if (cancelled) {
            return;
        }
        // cancel must come before postDelayed. It clears all messages on this handler, so posting
        // first would drop the continuation.
        cancel();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                chain.finishCurrentTask();
            }
        }, retryDelay);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (cancelled){
            return true;
        }
        switch (msg.what){
            case HANDLER_MSG_TASK_TIMEOUT:
                // With maxTaskRetries at 2, the first two task timeouts resend the request and the
                // third ends the task. taskRetries is never reset, so the count spans the task's
                // whole life.
                if (taskRetries < maxTaskRetries) {
                    // 自动重试
                    taskRetries++;
                    BleLogger.error(TAG, getName() + " task timeout, retry: " + taskRetries
                            + ", max: " + maxTaskRetries);
                    chain.notifyTaskTimeout();
                    armTaskTimeout();
                    sendRequest();
                } else {
                    disarmTaskTimeout();
                    if (true == canIgnoreFailure()) {
                        BleLogger.error(TAG, getName() + " task timeout, ignore failure");
                        finishAndContinue();
                    } else {
                        BleLogger.error(TAG, getName() + " task timeout");
                        finishWithError(getTimeoutError());
                    }
                }
                return true;
            case HANDLER_MSG_CMD_TIMEOUT:
                // The first two command timeouts call onCmdRetry, and the third fails the task
                // with commandTimeout.
                if (cmdRetries < 2) {
                    cmdRetries++;
                    BleLogger.error(TAG, getName() + " cmd timeout, retry: " + cmdRetries);
                    onCmdRetry();
                } else {
                    disarmCmdTimeout();
                    BleLogger.error(TAG, getName() + " cmd timeout");
                    finishWithError(BleResult.commandTimeout);
                }
                return true;
        }
        return false;
    }

    /**
     * 任务超时后，是否忽略这个任务，如果返回 true，就不管这个任务是否成功继续执行下个任务
     */
    protected boolean canIgnoreFailure() {
        return false;
    }

    /**
     * @return 返回本次任务超时后抛出的错误码
     */
    protected BleResult getTimeoutError() {
        return BleResult.operationTimeout;
    }

    protected void onCmdRetry() {
    }

    protected void onCancel() {
    }

    /**
     * 任务发起执行
     */
    protected abstract void performTask();

    /**
     * 任务执行时需要发起的请求
     */
    protected abstract void sendRequest();

    /**
     * 当前任务是否需要依赖蓝牙
     * @return = false 不依赖
     */
    protected boolean requiresBluetooth(){
        return true;
    }

}
