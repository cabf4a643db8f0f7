/*
 * Optionally records every scanned device in a map keyed by Bluetooth address, but never matches
 * any device itself. Subclasses call super.isTargetDevice first so that caching happens before
 * their own matching. Caching stays off until setCacheAllDevices(true) is called, and the map
 * keeps the first BleDevice seen for each address.
 */
package com.didi.bike.bluetooth.easyble.scanner.request;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.didi.bike.bluetooth.easyble.scanner.model.BleDevice;

import java.util.HashMap;
import java.util.Map;

/**
 * 可以缓存所有设备的扫描请求
 * 当mCacheAllDevices为{@code true}时，会将所有蓝牙设备保存至内部的Map中
 */
public abstract class AbsCacheAllDevicesScanRequest<T> extends AbsScanRequest<T> {
    private final Map<String, BleDevice> mBleDeviceMap = new HashMap<>();
    private boolean mCacheAllDevices = false;

    /**
     * Returns the field itself rather than a copy, so callers see later additions and can change
     * the cache.
     */
    public Map<String, BleDevice> getBleDeviceMap() {
        return mBleDeviceMap;
    }

    public void setCacheAllDevices(boolean cacheAllDevices) {
        mCacheAllDevices = cacheAllDevices;
    }

    @Override
    public boolean isTargetDevice(BleDevice bleDevice) {
        if (mCacheAllDevices) {
            addToBleDeviceMap(bleDevice);
        }
        // Always false because this base only caches, and deciding a match is left to subclasses.
        return false;
    }

    private void addToBleDeviceMap(BleDevice bleDevice) {
        if (bleDevice == null) {
            return;
        }
        BluetoothDevice bluetoothDevice = bleDevice.getDevice();
        if (bluetoothDevice == null || TextUtils.isEmpty(bluetoothDevice.getAddress())) {
            return;
        }
        if (mBleDeviceMap.containsKey(bluetoothDevice.getAddress())) {
            return;
        }
        mBleDeviceMap.put(bluetoothDevice.getAddress(), bleDevice);
    }
}
