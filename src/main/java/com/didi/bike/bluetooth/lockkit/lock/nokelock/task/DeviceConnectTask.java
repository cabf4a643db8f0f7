/*
 * A scan filter that picks out one lock by the ble_id in its argument bundle and wraps a match in
 * a NokeLock stored in LockKit. accept matches either by exact device address or, when the
 * advertisement lists one of the given service UUIDs, by finding the address, with separators
 * removed and upper-cased, inside the hex of any manufacturer data entry. The filter is
 * single-shot, keyed by ble_id, and reports itself cacheable only after setEnabled(true).
 * connectByAddress skips scanning and builds the lock directly from the adapter's remote device.
 */
package com.didi.bike.bluetooth.lockkit.lock.nokelock.task;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.SparseArray;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.scan.filter.CachingFilter;
import com.didi.bike.bluetooth.easyble.scan.result.ResultCallback;
import com.didi.bike.bluetooth.easyble.scan.result.ScanDevice;
import com.didi.bike.bluetooth.lockkit.LockKit;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.NokeLock;
import com.didi.bike.bluetooth.lockkit.lock.nokelock.constant.LockConfig;
import com.didi.bike.bluetooth.lockkit.util.ByteUtils;

import java.util.List;
import java.util.UUID;

public class DeviceConnectTask extends CachingFilter {

    /**
     * Option bundle handed to every NokeLock this filter creates.
     */
    private Bundle args;

    private String bleId;
    private UUID[] uuids;

    /**
     * enabled backs isCacheable; autoConnect is only stored and read back here.
     */
    private boolean enabled;
    private boolean autoConnect;

    public DeviceConnectTask(Bundle args) {
        // Defaults to the lock's service UUID from LockConfig.
        this(args, new UUID[] {LockConfig.SERVICE_UUID});
    }

    public DeviceConnectTask(Bundle args, UUID[] uuid) {
        this.args = args;
        // bleId is read once here for getKey and connectByAddress, while accept reads it again
        // from args on each call.
        bleId = args.getString("ble_id");
        this.uuids = uuid;
    }

    @Override
    public Object toLock(ScanDevice scan) {
        return cacheDevice(scan);
    }


    @Override
    public String getKey() {
        return bleId;
    }

    @Override
    public boolean isSingleShot() {
        return true;
    }

    @Override
    public boolean accept(ScanDevice scan) {
        // The superclass check runs first for every scan, including scans rejected below, and its
        // result is ignored.
        super.accept(scan);
        if (scan == null) {
            return false;
        }
        BluetoothDevice deviceInfo = scan.getDevice();
        if (deviceInfo == null) {
            return false;
        }
        String bleId = args.getString("ble_id");
        if (TextUtils.isEmpty(bleId)) {
            return false;
        }
        // An exact address match is accepted without looking at service UUIDs.
        if (bleId.equals(deviceInfo.getAddress())) {
            return true;
        }
        if(uuids==null){
            // Reached only when the address does not match; null uuids throw here instead of
            // rejecting the scan.
            throw new IllegalArgumentException("htwlock need set uuids");
        }
        List<ParcelUuid> parcel = scan.getServiceUuids();
        if (parcel != null) {

            for (ParcelUuid parcelUuid : parcel) {
                boolean isMatch = false;
                for (UUID uuid : uuids){
                    if(uuid.equals(parcelUuid.getUuid())){
                        isMatch =true;
                        break;
                    }
                }
                if (isMatch) {
                    // The advertised manufacturer data carries the MAC address without separators
                    SparseArray<byte[]> manus = scan.getManufacturerData();
                    // Example: ble_id "AA:BB:CC:DD:EE:FF" is searched for as "AABBCCDDEEFF" in
                    // each entry's hex; entries of 12 hex chars or fewer are skipped.
                    for (int i = 0; i < manus.size(); i++) {
                        int key = manus.keyAt(i);
                        byte[] value = manus.get(key);
                        String manuString = ByteUtils.toHexString(value);
                        String KeyStr = bleId.replace(":", "").toUpperCase();
                        if (!TextUtils.isEmpty(manuString) && manuString.length() > 12 && manuString.contains(KeyStr)) {
                            return true;
                        }
                    }
                }
            }

        }

        return false;
    }


    public NokeLock cacheDevice(ScanDevice scan) {
        if (scan == null || scan.getDevice() == null) {
            return null;
        }
        // Each call builds a new NokeLock and stores it in LockKit under the device address.
        NokeLock connection = new NokeLock(scan.getDevice(), scan.getRssi(), scan.getScanBytes(), args);
        LockKit.putLock(scan.getDevice().getAddress(), connection);
        return connection;
    }

    @Override
    public boolean isCacheable() {
        return enabled;
    }

    public NokeLock connectByAddress() {
        BluetoothDevice device = null;
        NokeLock connection = null;
        try {
            // A null or malformed bleId throws here; the exception is printed and null is
            // returned.
            device = EasyBle.getAdapter().getRemoteDevice(bleId.toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (device != null) {
            // RSSI 0 and null scan data are used because no advertisement was seen.
            connection = cacheDevice(new ScanDevice(device, 0, null, null, null));
        }
        return connection;
    }

    /** Also keeps every device seen, for getScanResults. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        setCacheEnabled(enabled);
    }

    /** The listener of the found lock, under the names the strategies call. */
    public void setResultCallback(ResultCallback<NokeLock> callback) {
        setListener(callback);
    }

    public void setCallback(ResultCallback<NokeLock> callback) {
        setListener(callback);
    }

    /**
     * Whether the found lock is to be connected; the lock connects when its first command runs
     * (NokeLock puts the connect and token tasks in front).
     */
    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    public void setNeedConnect(boolean needConnect) {
        // Writes the same field as setAutoConnect.
        this.autoConnect = needConnect;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }
}
