/*
 * Base class for one step of an NFC job, driven by an NfcTaskDispatcher, with its timers kept as
 * messages on a main-looper Handler. run checks NFC support and enablement, tells the dispatcher
 * it started, calls onCreate, then arms a task timeout and calls onProcess. A subclass ends the
 * task by calling success or interrupt; both call destroy first, so later timer messages are
 * dropped. A task timeout reruns onProcess up to the policy's retry count; a command timeout,
 * armed through startCmdTimeout, calls onRewrite up to two times before failing with CMD_TIMEOUT.
 */
package com.didi.openble.nfc.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.openble.nfc.NfcManager;
import com.didi.openble.nfc.constant.NfcResult;
import com.didi.openble.nfc.util.NfcLogHelper;

public abstract class AbsNfcTask implements INfcTask, Handler.Callback {

    private static final String TAG = "AbsNfcTask";

    private static final int MSG_TASK_TIMEOUT = 1000;
    private static final int MSG_CMD_TIMEOUT = 1001;
    private static final int MSG_READ_TIME = 1002;

    /**
     * Delay in milliseconds before a written command counts as timed out.
     */
    private static final int TIMEOUT_CMD = 5 * 1000;

    /**
     * Delay in milliseconds before the one-shot read message calls onRead.
     */
    private static final int TIME_READ = 150;

    /**
     * Rewrites allowed per command before it fails with CMD_TIMEOUT.
     */
    private static final int MAX_CMD_RETRY_NUM = 2;

    private final long mTaskTimeout;
    private final long mTaskDelay;
    private final int mMaxTaskRetryCount;

    private final Handler mHandler = new Handler(Looper.getMainLooper(), this);

    /**
     * Set by destroy; once true, no timer is armed, handleMessage ignores every message, and
     * interrupt and success do nothing.
     */
    private volatile boolean mIsFinished;

    private int mCurTaskRetryCount;
    private int mCurCmdRetryCount;

    private NfcTaskDispatcher mDispatcher;

    /**
     * A positive timeout overrides the policy's timeout; zero or a negative value falls back to
     * it. getName() is called here, during super construction, so a subclass must not rely on its
     * own fields being set when getName runs.
     */
    public AbsNfcTask(long timeout) {
        TaskPolicy taskPolicy = NfcManager.getInstance().getTaskPolicy();
        mTaskTimeout = timeout > 0 ? timeout : taskPolicy.getTimeout(getName());
        mTaskDelay = taskPolicy.getTaskDelay(getName());
        mMaxTaskRetryCount = taskPolicy.getRetryCount(getName());
    }

    public AbsNfcTask() {
        this(0);
    }

    @Override
    public boolean isFinished() {
        return mIsFinished;
    }

    @Override
    public void bind(NfcTaskDispatcher dispatcher) {
        mDispatcher = dispatcher;
    }

    /**
     * bind must have been called first, because both the start report and every failure path go
     * through mDispatcher.
     */
    @Override
    public void run() {
        // A subclass can return false from isNeedCheckNfc to skip these checks; a failure here
        // ends the task before onTaskStart is reported.
        if (isNeedCheckNfc()) {
            if (!NfcManager.getInstance().isSupport()) {
                interrupt(NfcResult.NFC_NOT_SUPPORTED);
                return;
            }
            if (!NfcManager.getInstance().isEnabled()) {
                interrupt(NfcResult.NFC_IS_DISABLED);
                return;
            }
        }
        try {
            mDispatcher.onTaskStart(this);
            onCreate();
            // onCreate may already have called success or interrupt; in that case no timer is
            // armed and onProcess is skipped.
            if (!mIsFinished) {
                startTaskTimer();
                onProcess();
            }
        } catch (Exception e) {
            // An exception fails the task at once, so the dispatcher does not wait for the
            // TaskManager's 60 s timeout.
            NfcLogHelper.e(TAG, e);
            interrupt(getErrorCode());
        }
    }

    @Override
    public void destroy() {
        // Cancels all three timers and any Runnable still queued on this handler.
        mHandler.removeCallbacksAndMessages(null);
        mIsFinished = true;
        onDestroy();
    }

    protected boolean isNeedCheckNfc() {
        return true;
    }

    protected boolean isIgnoreFailure() {
        return false;
    }

    protected abstract void onCreate();

    protected abstract void onProcess();

    protected void onRead() {

    }

    protected void onRewrite() {

    }

    protected void onDestroy() {

    }

    /**
     * The earlier message is removed first, so at most one task timeout is pending.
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

    private void startCmdTimer() {
        stopCmdTimer();
        if (!mIsFinished) {
            mHandler.sendEmptyMessageDelayed(MSG_CMD_TIMEOUT, TIMEOUT_CMD);
        }
    }

    private void stopCmdTimer() {
        mHandler.removeMessages(MSG_CMD_TIMEOUT);
    }

    /**
     * With isRewrite true the retry count is kept. Example: a write with false sets it to 0; a
     * timeout raises it to 1 and calls onRewrite, which rewrites with true; a second timeout
     * raises it to 2, and a third fails with CMD_TIMEOUT.
     */
    protected void startCmdTimeout(boolean isRewrite) {
        startCmdTimer();
        if (!isRewrite) {
            mCurCmdRetryCount = 0;
        }
    }

    protected void stopCmdTimeout() {
        stopCmdTimer();
    }

    /**
     * Fires once, 150 ms later; a subclass must call this again from onRead to keep polling.
     */
    protected void startReadTimer() {
        stopReadTimer();
        if (!mIsFinished) {
            mHandler.sendEmptyMessageDelayed(MSG_READ_TIME, TIME_READ);
        }
    }

    private void stopReadTimer() {
        mHandler.removeMessages(MSG_READ_TIME);
    }

    /**
     * Only the first of success or interrupt counts; destroy runs before the dispatcher is told,
     * so no timer can fire afterwards.
     */
    protected void interrupt(NfcResult errorCode) {
        if (mIsFinished) {
            return;
        }
        destroy();
        mDispatcher.onTaskFail(errorCode);
    }

    /**
     * The finish report is posted after destroy has cleared the handler, so this task's own
     * cleanup does not cancel it; it reaches the dispatcher after the policy's task delay, on the
     * main looper.
     */
    protected void success() {
        if (mIsFinished) {
            return;
        }
        destroy();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDispatcher.onTaskFinish();
            }
        }, mTaskDelay);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages left over from a finished task are consumed and ignored.
        if (mIsFinished) {
            return true;
        }
        switch (msg.what) {
            case MSG_TASK_TIMEOUT:
                // Example: with a retry count of 2, the first two timeouts rerun onProcess under a
                // fresh timer, and the third ends the task.
                if (mCurTaskRetryCount < mMaxTaskRetryCount) {
                    // 任务级超时重试
                    mCurTaskRetryCount++;
                    NfcLogHelper.e(TAG, getName() + " task timeout, retry: " + mCurTaskRetryCount + ", max: " + mMaxTaskRetryCount);
                    mDispatcher.onTaskRetry();
                    startTaskTimer();
                    onProcess();
                } else {
                    stopTaskTimer();
                    // 任务超时，true 继续执行后续任务，false 中断任务
                    if (isIgnoreFailure()) {
                        NfcLogHelper.e(TAG, getName() + " task timeout, ignore failure");
                        success();
                    } else {
                        NfcLogHelper.e(TAG, getName() + " task timeout");
                        interrupt(getErrorCode());
                    }
                }
                break;
            case MSG_CMD_TIMEOUT:
                // Any pending read is cancelled before the rewrite or the failure.
                stopReadTimer();
                if (mCurCmdRetryCount < MAX_CMD_RETRY_NUM) {
                    // 指令超时，发起指令重试
                    mCurCmdRetryCount++;
                    NfcLogHelper.e(TAG, getName() + " cmd timeout, retry: " + mCurCmdRetryCount);
                    onRewrite();
                } else {
                    stopCmdTimer();
                    NfcLogHelper.e(TAG, getName() + " cmd timeout");
                    interrupt(NfcResult.CMD_TIMEOUT);
                }
                break;
            case MSG_READ_TIME:
                onRead();
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Code reported on a task timeout or a thrown exception; a subclass may override it.
     */
    protected NfcResult getErrorCode() {
        return NfcResult.TASK_TIMEOUT;
    }

    protected void retry() {
        retry(0);
    }

    /**
     * Sends the task-timeout message after delayTime (0 for retry()), so it takes the same path as
     * a real timeout: it uses up one retry and, once none are left, ends the task.
     */
    protected void retry(long delayTime) {
        stopTaskTimer();
        if (!mIsFinished) {
            mHandler.sendEmptyMessageDelayed(MSG_TASK_TIMEOUT, delayTime);
        }
    }
}
