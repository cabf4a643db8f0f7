/*
 * Scan request that accepts any advertising device whose service UUID list contains one of five
 * UUIDs taken from a fresh TbitConfig, with no check on a device id or key. It keeps scanning
 * after a match and hands each matching BleDevice back unchanged, which lets TbtController.preScan
 * collect every nearby candidate.
 */
package com.quavinex.blackhorse.btcontroller.vendor.tbt;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;

import com.didi.bike.bluetooth.easyble.scanner.model.BleDevice;
import com.didi.bike.bluetooth.easyble.scanner.model.LowScanRecord;
import com.didi.bike.bluetooth.easyble.scanner.request.AbsScanRequest;
import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.easyble.util.BluetoothUuidUtil;
import com.didi.bike.bluetooth.lockkit.lock.tbit.config.TbitConfig;

import java.util.List;
import java.util.UUID;

public class TbitPreScanRequest extends AbsScanRequest<BleDevice> {
    private static final String TAG = "TbitPreScanRequest";
    private UUID[] filterUUIDs;

    @Override
    public boolean isTargetDevice(BleDevice bleDevice) {
        if (bleDevice == null) {
            return false;
        }

        BluetoothDevice device = bleDevice.getDevice();

        if (device == null) {
            return false;
        }

        if (filterUUIDs == null) {
            return false;
        }

        // Parses the raw advertisement bytes; a null record or an absent service UUID list rejects
        // the device.
        LowScanRecord scanRecord = BluetoothUuidUtil.parseBroadcastDataFromBytes(bleDevice.getBytes());

        if (scanRecord == null || scanRecord.getServiceUuids() == null) {
            return false;
        }

        List<ParcelUuid> advUuids = scanRecord.getServiceUuids();

        // Each advertised UUID is compared with all five filters; for example, a device
        // advertising only SPS_SERVICE_UUID matches on the fourth filter and returns true at once.
        for (ParcelUuid p : advUuids) {
            for (UUID uuid : filterUUIDs) {
                if (uuid.equals(p.getUuid())) {
                    //找到该设备
                    BleLogHelper.d(TAG, "uuid: " + p.getUuid());
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public boolean isAutoStopScan() {
        // Returning false keeps the scan running past the first match until its time limit, so
        // every matching device reaches the callback.
        return false;
    }

    @Override
    public BleDevice wrapTargetDevice(BleDevice bleDevice) {
        return bleDevice;
    }

    @Override
    public String getMapKey() {
        return null;
    }

    @Override
    public boolean isDeviceCached() {
        return false;
    }

    public TbitPreScanRequest() {
        TbitConfig tbitConfig = new TbitConfig();
        filterUUIDs = new UUID[]{tbitConfig.getUuid().SPS_NOTIFY_DESCRIPTOR, tbitConfig.getUuid().SPS_CTRL_UUID,
                tbitConfig.getUuid().SPS_RX_UUID, tbitConfig.getUuid().SPS_SERVICE_UUID, tbitConfig.getUuid().SPS_TX_UUID};
    }
}
