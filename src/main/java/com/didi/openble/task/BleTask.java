/*
 * The contract TaskChain uses to run, name and cancel one queued task.
 */
package com.didi.openble.task;

/**
 * 蓝牙的指令
 */
public interface BleTask {

    String getName();

    boolean isCancelled();

    void setChain(TaskChain chain);

    void execute();

    void cancel();

}
