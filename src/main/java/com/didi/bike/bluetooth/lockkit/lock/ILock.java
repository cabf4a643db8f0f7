package com.didi.bike.bluetooth.lockkit.lock;

import android.bluetooth.BluetoothDevice;

import com.didi.bike.bluetooth.lockkit.task.OnTasksListener;

/**
 * Each operation returns a boolean while its result arrives through the listener.
 */
public interface ILock {

    /**
     * 获取 硬件车锁数据载体
     */
    public BluetoothDevice getDevice();

    /**
     * 认证操作
     *
     * @param listener 任务结束回调
     */
    public boolean auth(OnTasksListener listener);

    /**
     * 开锁操作
     *
     * @param listener 任务结束回调
     */
    public boolean openLock(OnTasksListener listener);

    /**
     * 关锁操作
     *
     * @param listener 任务结束回调
     */
    public boolean closeLock(OnTasksListener listener);

    /**
     * Lifecycle end for a lock; LockKit's cache keeps its own entry until removeLockCache is
     * called.
     */
    public void destroy();
}
