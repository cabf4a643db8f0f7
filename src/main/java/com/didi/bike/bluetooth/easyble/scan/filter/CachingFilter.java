package com.didi.bike.bluetooth.easyble.scan.filter;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.didi.bike.bluetooth.easyble.scan.result.ScanDevice;

import java.util.HashMap;
import java.util.Map;

/**
 * Caches every device it sees when enabled, but by itself matches nothing, so subclasses decide
 * acceptance.
 */
public abstract class CachingFilter<T> extends ScanFilter<T> {

    /**
     * Keeps the first sighting per address; later sightings, even with a newer RSSI, do not
     * replace it.
     */
    private final Map<String, ScanDevice> devicesByAddress;
    /**
     * Caching is off by default and must be turned on through setCacheEnabled.
     */
    private boolean cacheEnabled = false;

    public Map<String, ScanDevice> getDevicesByAddress() {
        return devicesByAddress;
    }

    /** The devices seen while caching was on, by address. */
    public Map<String, ScanDevice> getScanResults() {
        return devicesByAddress;
    }

    public CachingFilter() {
        devicesByAddress = new HashMap<>();
    }

    public void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }

    @Override
    public boolean matches(ScanDevice mScanDevice) {
        return accept(mScanDevice);
    }

    /**
     * The name under which filters decide a match; here the device is only cached.
     */
    public boolean accept(ScanDevice mScanDevice) {
        if (cacheEnabled) {
            cacheDevice(mScanDevice);
        }
        return false;
    }

    @Override
    public T transform(ScanDevice mScanDevice) {
        return toLock(mScanDevice);
    }

    /**
     * The name under which filters make their result from a matching device.
     */
    public abstract T toLock(ScanDevice mScanDevice);

    private void cacheDevice(ScanDevice scanDevice) {
        if (scanDevice == null) {
            return;
        }
        BluetoothDevice device = scanDevice.getDevice();
        // Devices with no address, or an empty one, are never cached.
        if (device != null &&
                !TextUtils.isEmpty(device.getAddress()) &&
                !devicesByAddress.containsKey(device.getAddress())) {
            devicesByAddress.put(device.getAddress(), scanDevice);
        }
    }
}
