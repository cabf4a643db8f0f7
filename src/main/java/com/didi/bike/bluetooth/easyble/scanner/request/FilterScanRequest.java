/*
 * Matches a scanned device by its exact Bluetooth address, or by any advertised service UUID that
 * appears in the filter list, while still passing every device to the parent's optional cache. The
 * address is checked first, and UUID parsing runs only when the address is unset or differs.
 * Matches are returned unwrapped and scanning is never stopped automatically. The address also
 * serves as the map key, so it is null when only UUIDs were given.
 */
package com.didi.bike.bluetooth.easyble.scanner.request;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.didi.bike.bluetooth.easyble.scanner.model.BleDevice;
import com.didi.bike.bluetooth.easyble.scanner.model.LowScanRecord;
import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.easyble.util.BluetoothUuidUtil;

import java.util.List;
import java.util.UUID;

/**
 * 针对特定设备的扫描请求
 */
public class FilterScanRequest extends AbsCacheAllDevicesScanRequest<BleDevice> {
    protected static final String TAG = "FilterScanRequest";
    private String address;
    private UUID[] filterUUIDs;

    private FilterScanRequest() {

    }

    /**
     * A null or empty address leaves both address and filterUUIDs null, so isTargetDevice returns
     * false for every device.
     */
    public FilterScanRequest(String address) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        this.address = address;
    }

    public FilterScanRequest(String address, UUID[] filterUUIDs) {
        if (!TextUtils.isEmpty(address)) {
            this.address = address;
        }
        if (filterUUIDs != null) {
            this.filterUUIDs = filterUUIDs;
        }
    }

    public FilterScanRequest(UUID[] filterUUIDs) {
        if (filterUUIDs != null) {
            this.filterUUIDs = filterUUIDs;
        }
    }

    @Override
    public String getMapKey() {
        return address;
    }

    @Override
    public boolean isTargetDevice(BleDevice bleDevice) {
        // Called first and its result ignored, so the cache sees every device, including ones that
        // fail the checks below.
        super.isTargetDevice(bleDevice);

        if (bleDevice == null) {
            return false;
        }

        BluetoothDevice bluetoothDevice = bleDevice.getDevice();
        if (bluetoothDevice == null) {
            return false;
        }

        if (address != null && TextUtils.equals(bluetoothDevice.getAddress(), address)) {
            return true;
        }

        if (filterUUIDs != null) {
            // Parses the raw advertisement bytes, and a null record or a null UUID list means
            // there is no UUID match.
            LowScanRecord lowScanRecord = BluetoothUuidUtil.parseBroadcastDataFromBytes(bleDevice.getBytes());
            if (lowScanRecord != null) {
                List<ParcelUuid> parcelUuids = lowScanRecord.getServiceUuids();
                if (parcelUuids != null) {
                    for (ParcelUuid parcelUUID : parcelUuids) {
                        for (UUID uuid : filterUUIDs) {
                            if (uuid.equals(parcelUUID.getUuid())) {
                                BleLogHelper.v(TAG, "uuid: " + parcelUUID.getUuid());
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
    public BleDevice wrapTargetDevice(BleDevice bleDevice) {
        return bleDevice;
    }

    @Override
    public boolean isDeviceCached() {
        return false;
    }
}
