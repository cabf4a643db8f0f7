/*
 * Holds the Bluetooth device, an int type and a raw byte array given at construction. Subclasses
 * use them directly, and getType returns the type.
 */
package com.didi.bike.bluetooth.lockkit.lock;

import android.bluetooth.BluetoothDevice;

public abstract class BaseLock implements Lockable {

    protected int            type;
    protected BluetoothDevice device;
    protected byte[]         data;

    public BaseLock(BluetoothDevice device, int type, byte[] data){
        this.device = device;
        this.type = type;
        this.data = data;
    }

    public int getType(){
        return type;
    }


}
