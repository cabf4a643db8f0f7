package com.didi.bike.bluetooth.lockkit.lock.scan.request;

import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.easyble.scan.callback.ScanCallback;
import com.didi.bike.bluetooth.easyble.scanner.model.BleDevice;
import com.didi.bike.bluetooth.easyble.scanner.model.BleScanCallback;
import com.didi.bike.bluetooth.easyble.scanner.request.AbsScanRequest;
import com.didi.bike.bluetooth.lockkit.lock.scan.ScannedLock;
import com.didi.bike.bluetooth.lockkit.lock.tbit.TbitLock;
import com.didi.bike.bluetooth.lockkit.lock.tbit.request.TbitFilterScanRequest;

/**
 * Scans for every ebike (Tbit) lock around, whatever its serial, and tells the listener each one
 * with its serial as the lock id. The locks are matched and their serials read as
 * {@link TbitFilterScanRequest} does; the scan goes on until its time is up or it is stopped.
 */
public class LockScanRequest extends AbsScanRequest<ScannedLock> {

    public ScanCallback<ScannedLock> listener;

    private final TbitFilterScanRequest filter = new TbitFilterScanRequest();

    public LockScanRequest() {
        setScanCallback(new BleScanCallback<ScannedLock>() {
            @Override
            public void onScanTimeout() {
                if (listener != null) {
                    listener.onTimeout();
                }
            }

            @Override
            public void onScanFounded(ScannedLock lock) {
                if (listener != null) {
                    listener.onDeviceFound(lock);
                }
            }

            @Override
            public void onScanInterrupt(BleResponse response) {
                if (listener != null) {
                    listener.onError(response == null ? null : new BleError(response.code, response.msg));
                }
            }
        });
    }

    @Override
    public boolean isDeviceCached() {
        return false;
    }

    @Override
    public boolean isTargetDevice(BleDevice bleDevice) {
        return filter.isTargetDevice(bleDevice);
    }

    @Override
    public boolean isAutoStopScan() {
        return false;
    }

    @Override
    public ScannedLock wrapTargetDevice(BleDevice bleDevice) {
        TbitLock lock = filter.wrapTargetDevice(bleDevice);
        return lock == null ? null : new ScannedLock(lock.getSn(), bleDevice.getRssi());
    }

    @Override
    public String getMapKey() {
        return null;
    }
}
