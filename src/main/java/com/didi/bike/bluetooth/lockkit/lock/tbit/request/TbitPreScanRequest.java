/*
 * Pre-scan filter that passes through any advertising device whose parsed service UUID list
 * contains one of five UUIDs read from a new TbitConfig. Matching devices are returned unchanged
 * as BleDevice objects. No marker check, serial decryption, caching, map key or automatic stop is
 * involved.
 */
package com.didi.bike.bluetooth.lockkit.lock.tbit.request;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;

import com.didi.bike.bluetooth.easyble.scanner.model.BleDevice;
import com.didi.bike.bluetooth.easyble.scanner.model.LowScanRecord;
import com.didi.bike.bluetooth.easyble.scanner.request.AbsScanRequest;
import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.easyble.util.BluetoothUuidUtil;
import com.didi.bike.bluetooth.lockkit.lock.tbit.config.TbitConfig;

import java.util.UUID;

public class TbitPreScanRequest extends AbsScanRequest<BleDevice> {


    private static final String TAG = "TbitPreScanRequest";

    private UUID[] filterUUIDs;

    /**
     * The filter list is fixed at construction. Each entry comes from getUuid() on one TbitConfig:
     * the notify descriptor, control, RX, service and TX UUIDs.
     */
    public TbitPreScanRequest() {
        TbitConfig tbitConfig = new TbitConfig();
        filterUUIDs = new UUID[]{
                tbitConfig.getUuid().SPS_NOTIFY_DESCRIPTOR,
                tbitConfig.getUuid().SPS_CTRL_UUID,
                tbitConfig.getUuid().SPS_RX_UUID,
                tbitConfig.getUuid().SPS_SERVICE_UUID,
                tbitConfig.getUuid().SPS_TX_UUID,
        };
    }


    @Override
    public String getMapKey() {
        return null;
    }

    /**
     * Unlike the other scan requests, this method does not call super.isTargetDevice and needs no
     * "AA" marker in the payload.
     */
    @Override
    public boolean isTargetDevice(BleDevice bleDevice) {
        //先检查设备是否可用
        if (bleDevice == null) {
            return false;
        }

        BluetoothDevice device = bleDevice.getDevice();
        if (device == null) {
            return false;
        }
        if (filterUUIDs != null) {
            LowScanRecord lowScanRecord = BluetoothUuidUtil.parseBroadcastDataFromBytes(bleDevice.getBytes());
            if (lowScanRecord != null && lowScanRecord.getServiceUuids() != null) {
                // The first advertised UUID that equals any filter entry ends the search, so the
                // order of entries in filterUUIDs does not change the result.
                for (ParcelUuid parcelUuid : lowScanRecord.getServiceUuids()) {
                    for (UUID filterUUID : filterUUIDs) {
                        if (filterUUID.equals(parcelUuid.getUuid())) {
                            BleLogHelper.d(TAG, "uuid: " + parcelUuid.getUuid());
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
        return false;
    }

    @Override
    public BleDevice wrapTargetDevice(BleDevice bleDevice) {
        return bleDevice;
    }

    @Override
    public boolean isDeviceCached() {
        return false;
    }
}
