/*
 * Scan request for one specific lock, whose MAC comes from the "ble_id" entry of the supplied
 * Bundle. A device matches when the encrypted MAC appears in its advertisement, checked first in
 * hex form and then as UTF-8 text; the scan stops at the first match. wrapTargetDevice always
 * returns a TbitLock that carries the Bundle and caches it in LockKit under the device address.
 * The lock gets a serial only when a slice marked by "AA" decrypts to a non-empty string.
 * getLockNoScanner builds the same kind of lock straight from the adapter, without scanning.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.request;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.scanner.model.BleDevice;
import com.didi.bike.bluetooth.easyble.scanner.request.AbsCacheAllDevicesScanRequest;
import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.lockkit.LockKit;
import com.didi.bike.bluetooth.lockkit.lock.tbit.TbitLock;
import com.didi.bike.bluetooth.lockkit.util.ByteUtil;
import com.didi.bike.bluetooth.lockkit.util.TbitUtil;

public class TbitScanRequest extends AbsCacheAllDevicesScanRequest<TbitLock> {

    private static final String TAG = "TbitScanRequest";
    public Bundle lockInfo;
    private String mMac;

    public TbitScanRequest(Bundle lockInfo) {
        this.lockInfo = lockInfo;
        // ble_id must be present for getLockNoScanner, which calls toUpperCase on mMac.
        mMac = lockInfo.getString("ble_id");
    }

    @Override
    public String getMapKey() {
        return lockInfo.getString("ble_id");
    }

    @Override
    public boolean isTargetDevice(BleDevice bleDevice) {
        super.isTargetDevice(bleDevice);

        //先检查设备是否可用
        if (bleDevice == null) {
            return false;
        }

        byte[] scanData = bleDevice.getBytes();
        if (scanData == null) {
            return false;
        }

        try {
            // The encrypted MAC is recomputed for every scan result, and a null result rejects the
            // device.
            String encryMac = TbitUtil.encryptNewStr(mMac);
            if (encryMac == null) {
                return false;
            }

            String hexString = ByteUtil.bytesToHexStringWithoutSpace(scanData);

            boolean ret = hexString.contains(encryMac);
            if (!ret) {
                try {
                    // As a second check, the payload bytes are decoded as UTF-8 text and searched
                    // for the encrypted MAC. Any decoding error is only printed, and ret stays
                    // false.
                    String scanDataStr = new String(scanData, "utf-8");
                    ret = scanDataStr.contains(encryMac);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (ret) {
                return true;
            }
        } catch (Exception e) {
            BleLogHelper.e(TAG, e);
        }
        return false;
    }

    @Override
    public boolean isAutoStopScan() {
        return true;
    }

    @Override
    public TbitLock wrapTargetDevice(BleDevice bleDevice) {
        TbitLock tbitLock = new TbitLock(bleDevice.getDevice(), bleDevice.getRssi(), bleDevice.getBytes(), lockInfo);

        // The lock is cached before the serial is parsed, so the cache holds the same object that
        // may later receive mSn.
        LockKit.setLockCache(bleDevice.getDevice().getAddress(), tbitLock);
        String hexString = ByteUtil.bytesToHexStringWithoutSpace(bleDevice.getBytes());
        int index = hexString.indexOf("AA");

        // Unlike the filter request, a missing marker, a short slice or an empty decryption still
        // returns the lock, just without a serial.
        if (index == -1) {
            return tbitLock;
        }

        int endIndex = index + 13;
        if (endIndex >= hexString.length()) {
            return tbitLock;
        }

        String encryStr = hexString.substring(index + 4, endIndex);
        String sn = TbitUtil.decryptNewStr(encryStr);
        if (TextUtils.isEmpty(sn)) {
            return tbitLock;
        }
        tbitLock.mSn = sn;

        return tbitLock;

    }

    @Override
    public boolean isDeviceCached() {
        return false;
    }

    public TbitLock getLockNoScanner() {
        // The address is uppercased because checkBluetoothAddress accepts only uppercase hex. An
        // invalid address returns null before the adapter is used.
        if (!BluetoothAdapter.checkBluetoothAddress(mMac.toUpperCase())) {
            return null;
        }

        BluetoothDevice device = EasyBle.getBluetoothAdapter().getRemoteDevice(mMac.toUpperCase());
        if (device == null) {
            return null;
        }

        // Builds a device with RSSI 0 and no scan record, then passes it through wrapTargetDevice
        // so it is wrapped and cached the same way as a scanned lock.
        BleDevice bleDevice = new BleDevice(device, 0, null, null, null);
        return wrapTargetDevice(bleDevice);
    }
}
