/*
 * Matches scan results against one target device, first by comparing addresses and, failing that,
 * by finding the address inside the manufacturer data of an advertisement that lists one of the
 * configured service UUIDs. parse turns a result into a BleDevice. The filter reports itself as
 * exclusive and not persistent.
 */
package com.didi.openble.scan.filter;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.SparseArray;

import com.didi.openble.common.util.ByteUtils;
import com.didi.openble.common.util.CollectionUtils;
import com.didi.openble.scan.model.ScanResult2;
import com.didi.openble.session.BleDevice;

import java.util.UUID;

/**
 * 设备过滤器
 */
public class DeviceFilter extends ScanFilter {

    private String address;
    private UUID[] serviceUuids;

    /**
     * An empty address or null uuids leave the field null. With a null address, matches returns
     * false for every result. With no UUIDs, only the direct address comparison can succeed.
     */
    public DeviceFilter(String address, UUID[] uuids){
        if (!TextUtils.isEmpty(address)){
            this.address = address;
        }
        if (uuids != null){
            this.serviceUuids = uuids;
        }
    }

    @Override
    public String getName() {
        return address;
    }

    @Override
    public boolean matches(ScanResult2 scanResult) {
        if (scanResult == null || TextUtils.isEmpty(address)) {
            return false;
        }
        BluetoothDevice device = scanResult.getDevice();
        if (device == null) {
            return false;
        }
        // 地址直接匹配上返回 true
        if (TextUtils.equals(address, device.getAddress())) {
            return true;
        }
        // 地址匹配不上时，如果有 adv 且有特定的 uuid ，进一步解析 adv 数据，看有没地址信息
        if (CollectionUtils.isCollectionEmpty(scanResult.getServiceUuids())
                || CollectionUtils.isArrayEmpty(serviceUuids)) {
            // The fallback needs both the advertised UUID list and the configured UUIDs, so an
            // empty list on either side ends the search here.
            return false;
        }
        // The manufacturer data is searched again for each equal pair of advertised and configured
        // UUID. The first entry whose hex text contains the address returns true.
        for (ParcelUuid uuid : scanResult.getServiceUuids()) {
            for (UUID serviceUuid : serviceUuids) {
                if (serviceUuid.equals(uuid.getUuid())) {
                    // manufacturerData 里可能带有地址信息
                    SparseArray<byte[]> manufacturerData = scanResult.getManufacturerData();
                    for (int i=0; i<manufacturerData.size(); i++) {
                        int key = manufacturerData.keyAt(i);
                        String hexString = ByteUtils.toHexString(manufacturerData.get(key));
                        // For example "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF", which is twelve
                        // characters, so the length test below requires hex data longer than the
                        // bare address.
                        String addressWithoutColon = address.replace(":", "").toUpperCase();
                        if (!TextUtils.isEmpty(hexString) && hexString.length() > 12
                                && hexString.contains(addressWithoutColon)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public Object parse(ScanResult2 result) {
        return wrapResult(result);
    }

    /**
     * Returns null when the result or its device is null, so parse can yield null.
     */
    public BleDevice wrapResult(ScanResult2 result) {
        if (result != null && result.device != null) {
            return new BleDevice(result);
        }
        return null;
    }

    @Override
    public boolean isExclusive() {
        return true;
    }

    @Override
    public boolean isPersistent() {
        return false;
    }

}
