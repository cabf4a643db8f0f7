/*
 * Finds one specific device, either by its MAC address or by that MAC embedded in manufacturer
 * data of a broadcast carrying a filtered service UUID, and wraps it as an OpenBleDevice. A match
 * asks the scanner to stop, and the address is the map key.
 */
package com.didi.openble.ble.scanner.request;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.SparseArray;

import com.didi.openble.ble.device.OpenBleDevice;
import com.didi.openble.ble.scanner.model.BleDevice;
import com.didi.bike.bluetooth.lockkit.util.ByteUtil;
import com.didi.openble.common.util.CollectionUtils;

import java.util.UUID;

public class OpenBleScanRequest extends AbsScanRequest<OpenBleDevice> {

    private static final String TAG = "OpenBleScanRequest";

    private String address;
    private UUID[] filterUUIDs;

    public OpenBleScanRequest(String address, UUID[] filterUUIDs) {
        if (!TextUtils.isEmpty(address)) {
            this.address = address;
        }

        if (filterUUIDs != null) {
            this.filterUUIDs = filterUUIDs;
        }
    }

    @Override
    public String getMapKey() {
        return address;
    }

    @Override
    public boolean isTargetDevice(BleDevice device) {
        // Without an address nothing can match, even by UUID, because the manufacturer-data check
        // searches for this address.
        if (device == null || TextUtils.isEmpty(address)) {
            return false;
        }
        BluetoothDevice dev = device.getDevice();
        if (dev == null) {
            return false;
        }

        if (TextUtils.equals(address, dev.getAddress())) {
            return true;
        }

        // The fallback needs both the device's parsed service UUIDs and a non-empty filter list.
        if (CollectionUtils.isEmpty(device.getServiceUUid()) ||
                CollectionUtils.isEmpty(filterUUIDs)) {
            return false;
        }

        /*
         * 匹配厂商数据:
         * 厂商数据的十六进制串中包含去掉冒号的 MAC 地址即为目标设备
         */
        for (ParcelUuid u : device.getServiceUUid()) {
            for (UUID fuuid : filterUUIDs) {
                if (fuuid.equals(u.getUuid())) {
                    // Manufacturer data is checked only once a filtered UUID is seen; each entry's
                    // bytes become a hex string without spaces.
                    SparseArray<byte[]> data = device.getManufacturerSpecificData();
                    if (data == null) {
                        continue;
                    }
                    for (int index = 0; index < data.size(); index++) {
                        byte[] d = data.get(data.keyAt(index));
                        String broadcastHex = ByteUtil.bytesToHexStringWithoutSpace(d);
                        // Example: AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF, 12 characters; an entry
                        // matches when its hex is longer than 12, so at least 7 bytes, and
                        // contains that text.
                        String mac = address.replace(":", "").toUpperCase();
                        if (!TextUtils.isEmpty(broadcastHex)
                                && broadcastHex.length() > 12
                                && broadcastHex.contains(mac)) {
                            // 匹配成功
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    @Override
    public boolean isAutoStopScan() {
        return true;
    }

    @Override
    public boolean isDeviceCached() {
        return false;
    }

    @Override
    public OpenBleDevice wrapTargetDevice(BleDevice device) {
        // Returns null when there is no device or no wrapped BluetoothDevice.
        return device == null
                || device.mDevice == null
                ? null
                : new OpenBleDevice(device);
    }
}
