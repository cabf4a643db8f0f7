/*
 * Base lock entity that holds a scanned BluetoothDevice with its signal strength and raw data. It
 * leaves auth, open, close and destroy from ILock to subclasses.
 */
package com.didi.bike.bluetooth.lockkit.lock;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;

import com.didi.bike.bluetooth.lockkit.task.OnTasksListener;

/**
 * 车锁实体类
 * 对一个车锁, 包含他的设备
 * 需要其它实体信息, 可自行派生
 */
public abstract class AbsLock implements ILock {

    /**
     * 原生 BluetoothDevice
     */
    protected BluetoothDevice mDevice;
    protected int rssi;
    protected byte[] data;


    /**
     * Stores the array reference as given, so later changes to it show through getData.
     */
    public AbsLock(BluetoothDevice device, int rssi, byte[] data) {
        mDevice = device;
        this.rssi = rssi;
        this.data = data;
    }


    /**
     * 获取实体对象
     */
    @Override
    public BluetoothDevice getDevice() {
        return mDevice;
    }


    public int getRssi() {
        return rssi;
    }


    public byte[] getData() {
        return data;
    }

    /**
     * 多指令处理
     */
    public boolean command(String command, Bundle data, OnTasksListener listener) {
        // By default every command is refused by returning false; subclasses override this to run
        // one.
        return false;
    }

}
