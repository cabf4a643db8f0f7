/*
 * Base for a single BLE step run by a BleTaskDispatcher: run checks Bluetooth, notifies the
 * dispatcher, calls onCreate, then arms a task timer and calls onProcess. Timers are Handler
 * messages on the main looper; a task timeout reruns onProcess up to the policy's retry count, and
 * a command timeout calls onRewrite up to twice. A subclass ends the step with success or
 * interrupt; both call destroy, which clears pending messages and sets the finished flag so later
 * timeouts and results are ignored.
 */
package com.didi.openble.ble.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.openble.ble.BleManager;
import com.didi.openble.ble.constant.BleResult;
import com.didi.openble.ble.util.BleLogHelper;

public abstract class AbsBleTask implements IBleTask, Handler.Callback {
    private final static String TAG = "AbsBleTask";

    /**
     * Fixed at 5000 ms per command, unlike the task timeout, which comes from the policy.
     */
    private final static int TIMEOUT_CMD = 5 * 1000;
    private static final int MSG_TASK_TIMEOUT = 1000;
    private static final int MSG_CMD_TIMEOUT = 1001;
    private static final int MAX_CMD_RETRY_NUM = 2;

    /**
     * Bound to the main looper, so both timeouts and the delayed finish callback run on the main
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), this);
    private BleTaskDispatcher mDispatcher;

    private final long mTaskTimeout;
    private final long mTaskDelay;
    private final int mMaxTaskRetryCount;
    private int mCurTaskRetryCount;

    /**
     * Set only by destroy and never cleared, so a task instance is single-use; it guards
     * handleMessage, success and interrupt.
     */
    private volatile boolean mIsFinished;
    private int mCurCmdRetryCount;

    public AbsBleTask() {
        // 获取任务超时时长、延迟和重试次数
        TaskPolicy policy = BleManager.getInstance().getTaskPolicy();
        // getName is called from this constructor, before subclass fields are assigned, so its
        // value must not depend on them.
        mTaskTimeout = policy.getTimeout(getName());
        mTaskDelay = policy.getTaskDelay(getName());
        mMaxTaskRetryCount = policy.getRetryCount(getName());
    }

    @Override
    public boolean isFinished() {
        return mIsFinished;
    }

    @Override
    public void bind(BleTaskDispatcher dispatcher) {
        this.mDispatcher = dispatcher;
    }

    @Override
    public void run() {
        // These checks fail the task before onTaskStart, so the dispatcher reports a failure with
        // no preceding start.
        if (isNeedCheckBle()) {
            if (!BleManager.getInstance().isSupport()) {
                // 设备不支持 Ble
                interrupt(BleResult.BLE_NOT_SUPPORTED);
                return;
            }

            if (!BleManager.getInstance().isEnabled()) {
                // 未打开 Ble 开关
                interrupt(BleResult.BLE_IS_DISABLED);
                return;
            }
        }

        try {
            // mDispatcher must already be bound, as addTask does, before run.
            mDispatcher.onTaskStart(this);

            onCreate();

            // onCreate may already have ended the task through success or interrupt; then no timer
            // is armed and onProcess is skipped.
            if (!mIsFinished) {
                startTaskTimer();

                onProcess();
            }
        } catch (Exception e) {
            BleLogHelper.e(TAG, e);
            // Any exception from these steps fails the task with getErrorCode, TASK_TIMEOUT by
            // default.
            interrupt(getErrorCode());
        }
    }

    @Override
    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);

        mIsFinished = true;

        onDestroy();
    }

    /* 是否需要检测设备支持蓝牙和打开蓝牙开关 **/
    protected boolean isNeedCheckBle() {
        return true;
    }

    /* 任务超时失败后是否忽略失败并继续下一个任务 **/
    protected boolean isIgnoreFailure() {
        return false;
    }

    protected void onRewrite() {
        // do nothing
    }

    protected void onDestroy() {
        // do nothing
    }

    /**
     * 任务超时计时器
     */
    private void startTaskTimer() {
        stopTaskTimer();
        if (!mIsFinished) {
            mHandler.sendEmptyMessageDelayed(MSG_TASK_TIMEOUT, mTaskTimeout);
        }
    }

    private void stopTaskTimer() {
        mHandler.removeMessages(MSG_TASK_TIMEOUT);
    }

    /**
     * 指令超时计时器 默认指令重发次数2次
     */
    private void startCmdTimer() {
        stopCmdTimer();
        if (!mIsFinished) {
            mHandler.sendEmptyMessageDelayed(MSG_CMD_TIMEOUT, TIMEOUT_CMD);
        }
    }

    private void stopCmdTimer() {
        mHandler.removeMessages(MSG_CMD_TIMEOUT);
    }

    protected void startCmdTimeout(boolean isRetry) {
        startCmdTimer();

        // A new command resets the retry count; passing true for a resend keeps counting toward
        // the two-retry limit.
        if (!isRetry) {
            mCurCmdRetryCount = 0;
        }
    }

    protected void stopCmdTimeout() {
        stopCmdTimer();
    }

    protected void interrupt(BleResult error) {
        if (mIsFinished) {
            return;
        }

        destroy();

        mDispatcher.onTaskFail(error);
    }

    protected void success() {
        if (mIsFinished) {
            return;
        }

        // destroy runs first because it removes all Handler messages and callbacks; posting the
        // finish callback afterwards keeps it from being cancelled.
        destroy();

        // Waits the policy's task delay before advancing the dispatcher.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDispatcher.onTaskFinish();
            }
        }, mTaskDelay);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (mIsFinished) { // 已经结束的就不处理该消息
            return true;
        }

        switch (msg.what) {
            case MSG_TASK_TIMEOUT:
                // Example: with a policy retry count of 2, onProcess runs up to three times and
                // the third timeout ends the task. The counter is never reset, so retries set off
                // by retry() use it up too.
                if (mCurTaskRetryCount < mMaxTaskRetryCount) {
                    mCurTaskRetryCount++;

                    BleLogHelper.e(TAG, getName() + " task timeout, retry: " + mCurTaskRetryCount + ", max: " + mMaxTaskRetryCount);
                    mDispatcher.onTaskRetry();

                    startTaskTimer();
                    onProcess();
                } else {
                    stopTaskTimer();

                    if (isIgnoreFailure()) {
                        // 任务超时需要忽略的话就认为任务处理成功了，进行到下个任务
                        BleLogHelper.e(TAG, getName() + " task timeout, ignore failure");
                        // success still applies the task delay before the next task.
                        success();
                    } else {
                        BleLogHelper.e(TAG, getName() + " task timeout");
                        // 任务超时的话就中断蓝牙任务
                        interrupt(getErrorCode());
                    }
                }
                return true;

            case MSG_CMD_TIMEOUT:
                if (mCurCmdRetryCount < MAX_CMD_RETRY_NUM) {
                    // The command timer is not rearmed here; another command timeout fires only if
                    // onRewrite calls startCmdTimeout(true) or retryWrite.
                    mCurCmdRetryCount++;
                    BleLogHelper.e(TAG, getName() + " cmd timeout, retry: " + mCurCmdRetryCount);
                    onRewrite();
                } else {
                    stopCmdTimer();

                    BleLogHelper.e(TAG, getName() + " cmd timeout");
                    // 指令超时的话就中断蓝牙任务
                    interrupt(BleResult.CMD_TIMEOUT);
                }
                return true;
        }

        // Other message codes are left unhandled.
        return false;
    }

    protected BleResult getErrorCode() {
        return BleResult.TASK_TIMEOUT;
    }

    protected void retry() {
        retry(0);
    }

    /**
     * Replaces the pending task timeout with one due after delay, so the retry branch of
     * handleMessage runs then and uses up one retry; once none remain it fails, or succeeds when
     * isIgnoreFailure is true.
     */
    protected void retry(long delay) {
        stopTaskTimer();
        if (!mIsFinished) {
            mHandler.sendEmptyMessageDelayed(MSG_TASK_TIMEOUT, delay);
        }
    }

    /**
     * Schedules the command-timeout branch after delay, which calls onRewrite while retries remain
     * and fails with CMD_TIMEOUT otherwise.
     */
    protected void retryWrite(long delay) {
        stopCmdTimer();
        if (!mIsFinished) {
            mHandler.sendEmptyMessageDelayed(MSG_CMD_TIMEOUT, delay);
        }
    }

    protected abstract void onCreate();

    /**
     * Called on the first run and again on each task-timeout retry, so it must be safe to repeat.
     */
    protected abstract void onProcess();
}
