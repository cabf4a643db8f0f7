/*
 * Uses the scan filter to record devices instead of matching them: while collecting is on, each
 * scanned BleDevice is stored by its Bluetooth address, and callers read the map back through
 * getDevices.
 */
package com.didi.bike.bluetooth.lockkit.lock.request;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.didi.bike.bluetooth.easyble.scanner.model.BleDevice;
import com.didi.bike.bluetooth.easyble.scanner.request.AbsScanRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 该类主要用来缓存所有搜索到的设备
 *
 * @param <T> the type of generic
 */
public abstract class AbsCacheAllDevicesScanRequest<T> extends AbsScanRequest<T> {
    /**
     * Keyed by Bluetooth address; getDevices hands out this same live map, so callers also see
     * later additions.
     */
    private final Map<String, BleDevice> devices = new HashMap<>();
    private boolean collecting = false;

    /**
     * Gets devices.
     *
     * @return the devices
     */
    public Map<String, BleDevice> getDevices() {
        return devices;
    }

    /**
     * Sets collecting.
     *
     * @param collecting the collecting
     */
    public void setCollecting(boolean collecting) {
        this.collecting = collecting;
    }

    @Override
    public boolean isTargetDevice(BleDevice bleDevice) {
        if (collecting) { //缓存所有设备
            cacheDevice(bleDevice);
        }
        // Always false, so this request never picks a target and only fills the cache.
        return false;
    }

    private void cacheDevice(BleDevice bleDevice) {
        if (bleDevice == null) {
            return;
        }
        BluetoothDevice d = bleDevice.getDevice();
        if (d == null || TextUtils.isEmpty(d.getAddress())) {
            return;
        }
        // A repeated address keeps the first BleDevice seen; later sightings are ignored.
        if (!devices.containsKey(d.getAddress())) {
            devices.put(d.getAddress(), bleDevice);
        }
    }
}
