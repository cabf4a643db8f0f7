/*
 * Decides which scanned BLE device is the wanted lock and wraps it as an HTWLock. The target
 * address comes from the bundle's ble_id. A device matches when its address equals that value, or
 * when it advertises one of the filter service UUIDs and its manufacturer data contains that
 * address without colons. Wrapped locks are stored in LockKit's cache under their device address.
 * execute returns a cached lock or builds one straight from the adapter without scanning.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.request;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.SparseArray;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.scanner.model.BleDevice;
import com.didi.bike.bluetooth.easyble.scanner.request.AbsCacheAllDevicesScanRequest;
import com.didi.bike.bluetooth.lockkit.LockKit;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.HTWLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.config.NokeLockConfig;
import com.didi.bike.bluetooth.lockkit.util.ByteUtil;

import java.util.UUID;

public class HTWLockScanRequest extends AbsCacheAllDevicesScanRequest<HTWLock> {

    /**
     * Lock arguments passed to every HTWLock this request creates.
     */
    private Bundle mLockInfo;
    /**
     * Target address, read once from ble_id; it is the cache and map key.
     */
    private String mac;

    /**
     * Advertised service UUIDs used for the fallback match; the one-argument constructor uses the
     * lock service UUID only.
     */
    private UUID[] filterUUIDs;
    /**
     * Returned by isDeviceCached; it is set only through setDeviceCached.
     */
    private boolean mDeviceCached;
    private boolean mStopOnFound = true;

    public HTWLockScanRequest(Bundle bundle, UUID[] uuids) {
        mLockInfo = bundle;
        mac = bundle.getString("ble_id");
        this.filterUUIDs = uuids;
    }

    public HTWLockScanRequest(Bundle bundle) {
        this(bundle, new UUID[]{NokeLockConfig.bltServerUUID});
    }

    @Override
    public String getMapKey() {
        return mac;
    }

    @Override
    public boolean isTargetDevice(BleDevice target) {
        super.isTargetDevice(target);
        if (target == null) {
            return false;
        }

        BluetoothDevice bleDevice = target.getDevice();
        if (bleDevice == null) {
            return false;
        }

        // Reads ble_id again from the bundle, so an empty value never matches any device.
        String mac = mLockInfo.getString("ble_id");
        if (TextUtils.isEmpty(mac)) {
            return false;
        }


        final String address = bleDevice.getAddress();
        if (mac.equals(address)) {
            return true;
        } else {

            //uuid
            if (filterUUIDs == null) {
                // The UUID match is required whenever the address differs, so a null filter list
                // is rejected here.
                throw new IllegalArgumentException("htwlock need set uuids");
            }

            if (target.getServiceUUid() != null) {
                for (ParcelUuid uuid : target.getServiceUUid()) {
                    for (UUID filterUUID : filterUUIDs) {
                        if (filterUUID.equals(uuid.getUuid())) {

                            // 在广播存在重合的情况下再比较mac
                            final SparseArray<byte[]> info = target.getManufacturerSpecificData();
                            for (int i = 0; i < info.size(); i++) {
                                final byte[] bytes = info.get(info.keyAt(i));
                                final String s = ByteUtil.bytesToHexStringWithoutSpace(bytes);
                                // Normalises the address, for example "AA:BB:CC:DD:EE:FF" becomes
                                // "AABBCCDDEEFF", so it can be searched in the hex of the
                                // advertisement bytes.
                                mac = mac.replace(":", "").toUpperCase();

                                // 广播数据中包含mac即视为目标锁
                                if (!TextUtils.isEmpty(s) && s.length() > 12 && s.contains(mac)) {
                                    return true;
                                }

                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean isAutoStopScan() {
        // When true, the scan stops at the first match.
        return mStopOnFound;
    }

    /**
     * Whether the scan stops at the first matching lock (the default).
     */
    public void setStopOnFound(boolean stopOnFound) {
        mStopOnFound = stopOnFound;
    }

    @Override
    public HTWLock wrapTargetDevice(BleDevice device) {
        if (device == null || device.getDevice() == null) {
            return null;
        }

        // Each match creates a new HTWLock carrying the scan RSSI and raw advertisement bytes, and
        // it replaces any cached lock for that address.
        HTWLock lock = new HTWLock(device.getDevice(), device.getRssi(), device.getBytes(), mLockInfo);
        LockKit.setLockCache(device.getDevice().getAddress(), lock);
        return lock;
    }

    @Override
    public boolean isDeviceCached() {
        return mDeviceCached;
    }

    /**
     * Builds the lock from the upper-cased address through the adapter. Any exception, such as an
     * invalid address, is caught and gives null. The device is wrapped with RSSI 0 and no
     * advertisement data.
     */
    public HTWLock getLockNoScanner() {
        BluetoothDevice bluetoothDevice = null;
        try {
            bluetoothDevice = EasyBle.getBluetoothAdapter().getRemoteDevice(mac.toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bluetoothDevice != null) {
            BleDevice bleDevice = new BleDevice(bluetoothDevice, 0, null, null, null);
            return wrapTargetDevice(bleDevice);
        }
        return null;

    }

    /**
     * Builds the lock from its address without scanning, for a direct connect.
     */
    public HTWLock buildLock() {
        return getLockNoScanner();
    }

    /**
     * Returns the lock already cached for this address, or builds one without scanning.
     */
    public HTWLock execute() {
        // Only an HTWLock entry counts; any other cached type or an empty address falls through to
        // building a new lock.
        if (!TextUtils.isEmpty(mac) && LockKit.getLockCache(mac) instanceof HTWLock) {
            return (HTWLock) LockKit.getLockCache(mac);
        }
        return buildLock();
    }

    public void setDeviceCached(boolean deviceCached) {
        mDeviceCached = deviceCached;
    }
}
