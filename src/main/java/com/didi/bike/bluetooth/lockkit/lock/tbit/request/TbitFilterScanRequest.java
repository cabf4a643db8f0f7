/*
 * Scan filter that accepts any advertiser listing the single filter service UUID whose raw
 * advertisement, as hex, contains "AA". Each match becomes a TbitLock whose serial is decrypted
 * from the hex after that marker. isTargetDevice screens the device first. wrapTargetDevice then
 * finds the marker again and returns null when the marker is absent, the slice is too short, or
 * the slice decrypts to an empty string. Scanning never stops automatically, results are not
 * cached, and no map key or lock Bundle is supplied.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.request;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.didi.bike.bluetooth.easyble.scanner.model.BleDevice;
import com.didi.bike.bluetooth.easyble.scanner.model.LowScanRecord;
import com.didi.bike.bluetooth.easyble.scanner.request.AbsCacheAllDevicesScanRequest;
import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.easyble.util.BluetoothUuidUtil;
import com.didi.bike.bluetooth.lockkit.lock.tbit.TbitLock;
import com.didi.bike.bluetooth.lockkit.util.ByteUtil;
import com.didi.bike.bluetooth.lockkit.util.TbitUtil;

import java.util.List;
import java.util.UUID;

public class TbitFilterScanRequest extends AbsCacheAllDevicesScanRequest<TbitLock> {

    private static final String TAG = "TbitFilterScanRequest";

    private final UUID[] filterUUIDs = new UUID[]{
            UUID.fromString("0000fef6-0000-1000-8000-00805f9b34fb"),
    };


    @Override
    public String getMapKey() {
        // Returns no map key, unlike TbitScanRequest, which keys its results by the lock's ble_id.
        return null;
    }

    @Override
    public boolean isTargetDevice(BleDevice bleDevice) {
        // The base class result is ignored; the decision below rests only on the null, UUID and
        // marker checks in this method.
        super.isTargetDevice(bleDevice);

        //先检查设备是否可用
        if (bleDevice == null) {
            return false;
        }
        BluetoothDevice device = bleDevice.getDevice();
        if (device == null) {
            return false;
        }
        LowScanRecord lowScanRecord = BluetoothUuidUtil.parseBroadcastDataFromBytes(bleDevice.getBytes());
        if (lowScanRecord != null) {
            List<ParcelUuid> parcelUuids = lowScanRecord.getServiceUuids();
            if (parcelUuids != null) {
                for (ParcelUuid parcelUuid : parcelUuids) {
                    for (UUID filterUUID : filterUUIDs) {
                        if (filterUUID.equals(parcelUuid.getUuid())) {
                            // The hex string has no separators, so "AA" can also match across a
                            // byte boundary; for example, bytes 0x1A 0xA2 give "1AA2".
                            if (ByteUtil.bytesToHexStringWithoutSpace(bleDevice.getBytes()).contains("AA")) {
                                BleLogHelper.v(TAG, "is target device");
                                return true;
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
        return false;
    }

    @Override
    public TbitLock wrapTargetDevice(BleDevice bleDevice) {
        // The lock is built before the serial is parsed and is dropped if any of the checks below
        // fails.
        TbitLock tbitLock = new TbitLock(bleDevice.getDevice(), bleDevice.getRssi(), bleDevice.getBytes(), null);
        String hexString = ByteUtil.bytesToHexStringWithoutSpace(bleDevice.getBytes());
        int index = hexString.indexOf("AA");
        if (index == -1) {
            return null;
        }
        // The nine hex characters from index+4 up to index+13 form the encrypted serial; with "AA"
        // at index 10, this is substring(14, 23). endIndex must be strictly less than the string
        // length.
        int endIndex = index + 13;
        if (endIndex >= hexString.length()) {
            return null;
        }

        String encryStr = hexString.substring(index + 4, endIndex);
        String sn = TbitUtil.decryptNewStr(encryStr);
        if (TextUtils.isEmpty(sn)) {
            return null;
        }
        tbitLock.mSn = sn;
        return tbitLock;
    }

    @Override
    public boolean isDeviceCached() {
        return false;
    }
}
