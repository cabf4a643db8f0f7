/*
 * Base for each step of the unlock chain. Every processor holds the handler and a Bundle. doNext
 * takes the next processor from the handler's queue, makes it current and gives it the Bundle. It
 * then runs that processor at once or reports an interrupt. When the queue is empty, the handler's
 * finish callback runs.
 */
package com.didi.ride.biz.unlock.processor;

import android.os.Bundle;

import com.didi.ride.component.unlock.RideAbsUnlockHandler;

public abstract class RideAbsUnlockProcessor {

    protected RideAbsUnlockHandler mUnlockHandler;
    /**
     * Replaced through setData when this processor is dequeued, so the Bundle passed along is
     * shared by the whole chain.
     */
    private Bundle data = new Bundle();

    public RideAbsUnlockProcessor(RideAbsUnlockHandler unlockHandler) {
        mUnlockHandler = unlockHandler;
    }

    /**
     * 判断是否立即执行
     */
    public abstract boolean processImmediately();

    /**
     * 开始执行处理
     */
    public abstract void startProcess();

    /**
     * id
     */
    public abstract int getId();

    public Bundle getData() {
        return data;
    }

    public void setData(Bundle data) {
        this.data = data;
    }

    public final void doNext(Bundle data) {

        // Passing null forwards this processor's own Bundle.
        if (data == null) {
            data = this.data;
        }

        RideAbsUnlockProcessor unlockProcessor = mUnlockHandler.mProcessorQueue.poll();

        if (unlockProcessor == null) {
            // 结束了
            mUnlockHandler.onProcessorFinish();
            return;
        }

        mUnlockHandler.setCurrent(unlockProcessor);

        unlockProcessor.setData(data);

        // 同步直接执行
        if (unlockProcessor.processImmediately()) {
            // Immediate processors usually call doNext from startProcess, so a run of them nests
            // on the call stack. Otherwise the handler is told of an interrupt using the id of the
            // processor calling doNext, not the dequeued one. The dequeued processor stays current
            // without being started.
            unlockProcessor.startProcess();
        } else {
            // 非立即执行，通知处理中断
            mUnlockHandler.onProcessorInterrupt(getId());
        }
    }

}
