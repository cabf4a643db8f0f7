package com.didi.bike.bluetooth.lockkit.lock.command.scan;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.bluetooth.easyble.scan.filter.CachingFilter;
import com.didi.bike.bluetooth.easyble.scan.result.ResultCallback;
import com.didi.bike.bluetooth.easyble.scan.result.ScanDevice;
import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.lockkit.lock.command.TbitLock;
import com.didi.bike.bluetooth.lockkit.util.ByteUtil;
import com.didi.bike.bluetooth.lockkit.util.TbitUtil;

import java.nio.charset.StandardCharsets;

/**
 * Scans for the one command-kit lock named by the bundle's "ble_id", the way the lock kit's
 * TbitScanRequest finds it: the encrypted id must appear in the advertisement, as hex or as text.
 * The match becomes a {@link TbitLock} that carries the bundle ("encrypt_key") as its extras. Every
 * device seen is kept, so that callers can upload the scan results.
 */
public class ScanRequest extends CachingFilter<TbitLock> {

    private static final String TAG = "ScanRequest";

    private final Bundle lockInfo;
    private final String bleId;
    private boolean stopOnFound = true;

    public ScanRequest(Bundle lockInfo) {
        this.lockInfo = lockInfo;
        this.bleId = lockInfo.getString("ble_id");
        setCacheEnabled(true);
    }

    public void setCallback(ResultCallback<TbitLock> callback) {
        setListener(callback);
    }

    /**
     * Whether the scan ends at the first match (the default); otherwise each sighting of the lock
     * is reported until the scan times out or is stopped.
     */
    public void setStopOnFound(boolean stopOnFound) {
        this.stopOnFound = stopOnFound;
    }

    @Override
    public boolean accept(ScanDevice scanDevice) {
        super.accept(scanDevice);
        if (scanDevice == null || scanDevice.getDevice() == null || TextUtils.isEmpty(bleId)) {
            return false;
        }
        byte[] scanData = scanDevice.getScanBytes();
        if (scanData == null) {
            return false;
        }
        try {
            String encrypted = TbitUtil.encryptNewStr(bleId);
            if (encrypted == null) {
                return false;
            }
            return ByteUtil.bytesToHexStringWithoutSpace(scanData).contains(encrypted)
                    || new String(scanData, StandardCharsets.UTF_8).contains(encrypted);
        } catch (Exception e) {
            BleLogHelper.e(TAG, e);
        }
        return false;
    }

    @Override
    public TbitLock toLock(ScanDevice scanDevice) {
        return new TbitLock(scanDevice.getDevice(), scanDevice.getRssi(), scanDevice.getScanBytes(), lockInfo);
    }

    @Override
    public String getKey() {
        return bleId;
    }

    @Override
    public boolean isSingleShot() {
        return stopOnFound;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }
}
