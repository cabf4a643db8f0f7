/*
 * Scans over BLE for nearby locks and keeps each lock's latest signal strength and scan time,
 * keyed by lock id. startScan runs only when the feature is on, Bluetooth is enabled and no scan
 * is in progress. The scanning flag is cleared by a timeout, an error or stopScan. getScannedLocks
 * drops entries older than the configured valid time and returns the rest as LockSignalInfo. When
 * the feature is off, the map is cleared on the next prune.
 */
package com.didi.ride.biz.manager;

import android.os.SystemClock;
import android.text.TextUtils;

import com.didi.bike.apollo.BikeApollo;
import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.easyble.scan.callback.ScanCallback;
import com.didi.bike.bluetooth.lockkit.lock.scan.ScannedLock;
import com.didi.bike.bluetooth.lockkit.lock.scan.request.LockScanRequest;
import com.didi.bike.ebike.data.lock.LockSignalInfo;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.apollo.RideReturnScanApollo;
import com.didi.ride.biz.data.scan.LockScanRecord;
import com.didi.ride.util.RideLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RideEBikeReturnScanManager {
    private LockScanRequest scanRequest;
    private boolean scanning;
    /**
     * Keyed by lock id, so finding the same lock again replaces its record and refreshes its scan
     * time and rssi.
     */
    private final Map<String, LockScanRecord> scannedLocks = new HashMap<>();

    private RideEBikeReturnScanManager() {
    }

    public void startScan() {
        RideReturnScanApollo apollo = BikeApollo.getFeature(RideReturnScanApollo.class);
        if (!apollo.allow()) {
            RideLog.warn("RideEBikeReturnScanManager", "apollo is not allow");
            return;
        }
        if (!EasyBle.isBleEnabled()) {
            RideLog.warn("RideEBikeReturnScanManager", "ble is not enable");
            return;
        }
        if (scanning) {
            RideLog.warn("RideEBikeReturnScanManager", "ble is scanning");
            return;
        }
        // Old entries are pruned before a new scan adds fresh ones.
        removeExpiredLocks();
        scanRequest = new LockScanRequest();
        scanRequest.listener = new ScanCallback<ScannedLock>() {
            @Override
            public void onTimeout() {
                RideLog.info("RideEBikeReturnScanManager", "scan timeout");
                // Clearing the flag lets the next startScan go ahead.
                scanning = false;
            }

            @Override
            public void onError(BleError error) {
                scanning = false;
            }

            @Override
            public void onDeviceFound(ScannedLock lock) {
                // Locks without an id are ignored because the id is the map key.
                if (lock != null && !TextUtils.isEmpty(lock.lockId)) {
                    RideLog.info("RideEBikeReturnScanManager", "found lock: " + lock.lockId);
                    LockScanRecord record = new LockScanRecord();
                    record.tid = lock.lockId;
                    record.rssi = lock.getRssi();
                    record.scanTime = SystemClock.elapsedRealtime();
                    scannedLocks.put(lock.lockId, record);
                }
            }
        };
        // Set before the scan starts, so a second startScan made meanwhile is refused.
        scanning = true;
        // The max scan time is multiplied by 1000, e.g. 15 becomes 15000, matching the
        // seconds-to-milliseconds conversion used in removeExpiredLocks.
        EasyBle.startScan(scanRequest, apollo.getMaxScanTime() * 1000);
        RideTrace.trace("qj_didi_riding_phonescan_sw");
        RideLog.info("RideEBikeReturnScanManager", "start scan");
    }

    public void stopScan() {
        // Read into a local once; scanRequest itself is not cleared, so a later stopScan stops the
        // same request again.
        LockScanRequest request = scanRequest;
        if (request != null) {
            scanning = false;
            EasyBle.stopScan(request);
            RideLog.info("RideEBikeReturnScanManager", "stop scan");
        }
    }

    /**
     * Each call builds new LockSignalInfo objects holding only the id and rssi; the scan time is
     * not copied.
     */
    public List<LockSignalInfo> getScannedLocks() {
        removeExpiredLocks();
        List<LockSignalInfo> locks = new ArrayList<>();
        for (LockScanRecord record : scannedLocks.values()) {
            LockSignalInfo lock = new LockSignalInfo();
            lock.tid = record.tid;
            lock.rssi = record.rssi;
            locks.add(lock);
        }
        return locks;
    }

    private void removeExpiredLocks() {
        RideReturnScanApollo apollo = BikeApollo.getFeature(RideReturnScanApollo.class);
        // With the feature off, all entries are dropped rather than aged out.
        if (!apollo.allow()) {
            scannedLocks.clear();
            return;
        }
        int expireSeconds = apollo.getValidTime();
        long now = SystemClock.elapsedRealtime();
        Iterator<Map.Entry<String, LockScanRecord>> iterator = scannedLocks.entrySet().iterator();
        while (iterator.hasNext()) {
            // The age is whole seconds from integer division. With a valid time of 30, an age of
            // 30999 ms gives 30 and is kept, while 31000 ms gives 31 and is removed.
            if ((now - iterator.next().getValue().scanTime) / 1000L > expireSeconds) {
                iterator.remove();
            }
        }
    }

    public static RideEBikeReturnScanManager getInstance() {
        return Holder.INSTANCE;
    }

    private static final class Holder {
        private static final RideEBikeReturnScanManager INSTANCE = new RideEBikeReturnScanManager();
    }
}
