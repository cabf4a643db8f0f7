/*
 * Abstract retry driver. run schedules runTask, and the subclass must report the outcome by
 * calling notifySuccess or notifyFail. notifyFail either reruns after mRetryInterval or ends in
 * onFail, and notifySuccess ends in onSuccess. The attempt counter is the state that run and
 * notifyFail share.
 */
package com.quavinex.blackhorse.biz.tasks.retry;

import com.quavinex.blackhorse.utils.MainHandler;

public abstract class RetryTask implements Runnable {
    /**
     * Counts attempts starting at 1; with mMaxRetryCount 3, failures on attempts 1 and 2 retry and
     * a failure on attempt 3 calls onFail. With a maximum of 1 or less, the first failure calls
     * onFail at once.
     */
    private int mRetryCount = 1;

    private int mMaxRetryCount;

    private int mRetryInterval;

    private MainHandler mHandler = new MainHandler();

    public RetryTask(int maxRetryCount, int retryInterval) {
        this.mMaxRetryCount = maxRetryCount;
        this.mRetryInterval = retryInterval;
    }

    protected abstract void runTask();

    protected abstract void onSuccess();

    protected abstract void onFail();

    public final void notifyFail() {
        if (mRetryCount < mMaxRetryCount) {
            mRetryCount++;
            this.run();
        } else {
            onFail();
        }
    }

    public final void notifySuccess() {
        onSuccess();
    }

    @Override
    public final void run() {
        // The first attempt is posted with no delay and each retry with mRetryInterval, so runTask
        // always runs through mHandler and never on the caller's stack.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runTask();
            }
        }, mRetryCount == 1 ? 0 : mRetryInterval);
    }
}
