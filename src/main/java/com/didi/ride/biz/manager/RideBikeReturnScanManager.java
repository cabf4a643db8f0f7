/*
 * Singleton that uses phone Bluetooth to collect nearby lock devices, gated by a remote feature
 * config. startScan stops early if the feature is off, Bluetooth is off, or a scan is already
 * running. Otherwise it starts a timed scan whose callback records each matching lock by address,
 * with its RSSI and the elapsed-realtime time it was seen. The map of found locks outlives a
 * single scan. Entries older than the configured valid time are pruned before each scan and before
 * each read, and a disabled feature clears the map. getScannedBikes turns the surviving entries
 * into MAC-and-RSSI records.
 */
package com.didi.ride.biz.manager;

import android.os.SystemClock;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.easyble.scan.filter.AcceptAllFilter;
import com.didi.bike.bluetooth.easyble.scan.result.ResultCallback;
import com.didi.bike.bluetooth.easyble.scan.result.ScanDevice;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.htw.biz.location.BleScanUploader;
import com.didi.bike.utils.BleUtils;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.config.ReturnScanConfig;
import com.didi.ride.biz.data.bike.BikeStatus;
import com.didi.ride.biz.data.lock.RideBikeBluetoothInfo;
import com.didi.ride.util.RideLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RideBikeReturnScanManager {

    /**
     * The holder class is initialized on the first getInstance call, which creates the single
     * instance.
     */
    private static final class RideBikeReturnScanHolder {
        private static final RideBikeReturnScanManager INSTANCE = new RideBikeReturnScanManager();
    }

    public static RideBikeReturnScanManager getInstance() {
        return RideBikeReturnScanHolder.INSTANCE;
    }

    /**
     * Keyed by device address. In BikeStatus, label holds the address, count holds the RSSI and
     * timestamp holds the elapsed realtime of the last sighting.
     */
    private final Map<String, BikeStatus> scannedBikes = new HashMap<>();

    /**
     * Cleared by timeout, error or stopScan, so another startScan can proceed.
     */
    private boolean isScanning;
    private AcceptAllFilter scanner;

    private RideBikeReturnScanManager() {
    }

    public void startScan(final boolean uploadResults) {
        ReturnScanConfig config = ApolloFeatureLoader.loadFeature(ReturnScanConfig.class);

        // apollo not ok
        if (!config.isEnabled()) {
            RideLog.d("RideBikeReturnScanManager", "apollo is not allow");
            return;
        }

        // ble is not enabled
        if (!EasyBle.isBluetoothEnabled()) {
            RideLog.d("RideBikeReturnScanManager", "ble is not enable");
            return;
        }

        // is scanning
        if (isScanning) {
            RideLog.d("RideBikeReturnScanManager", "ble is scanning");
            return;
        }

        // remove expired
        removeExpired();

        // start scan
        scanner = new AcceptAllFilter();
        scanner.setCacheEnabled(true);
        scanner.listener = new ResultCallback<ScanDevice>() {
            @Override
            public void onTimeout() {
                RideLog.info("RideBikeReturnScanManager", "scan timeout");
                isScanning = false;
                if (uploadResults) {
                    // Reads the scanner field when the timeout fires, so it uploads whatever that
                    // scanner has cached at that moment.
                    BleScanUploader.uploadScanResults(scanner.getDevicesByAddress());
                }
            }

            @Override
            public void onError(BleError error) {
                isScanning = false;
            }

            @Override
            public void onResult(ScanDevice device) {
                if (device == null || device.getDevice() == null) {
                    return;
                }

                if (!BleUtils.matchesLockDevice(device)) {
                    return;
                }

                RideLog.info("RideBikeReturnScanManager", "found lock: " + device.getDevice().getAddress() + ", " + device.getDevice().getName());
                BikeStatus bikeStatus = new BikeStatus();
                bikeStatus.label = device.getDevice().getAddress();
                // count stores the signal strength, and getScannedBikes copies it out as rssi.
                bikeStatus.count = device.getRssi();
                // Elapsed realtime keeps running during sleep and ignores wall-clock changes, so
                // expiry ages stay correct.
                bikeStatus.timestamp = SystemClock.elapsedRealtime();
                // A repeat sighting of the same address replaces the older entry, refreshing both
                // RSSI and time.
                scannedBikes.put(bikeStatus.label, bikeStatus);
            }
        };
        isScanning = true;
        // maxScanTime is in seconds, so 10 becomes a 10000 ms scan.
        EasyBle.startTimedScan(scanner, config.getMaxScanTime() * 1000);

        RideTrace.track("qj_didi_riding_phonescan_sw");
        RideLog.info("RideBikeReturnScanManager", "start scan");
    }

    /**
     * Does nothing if no scan was ever started.
     */
    public void stopScan() {
        if (scanner != null) {
            isScanning = false;
            EasyBle.stopScan(scanner);

            RideLog.info("RideBikeReturnScanManager", "stop scan");
        }
    }

    /**
     * Prunes first, so callers never see expired locks. The order follows HashMap iteration and is
     * not stable.
     */
    public List<RideBikeBluetoothInfo> getScannedBikes() {
        removeExpired();

        List<RideBikeBluetoothInfo> bikesInfo = new ArrayList<>();
        for (BikeStatus info : scannedBikes.values()) {
            RideBikeBluetoothInfo bikeInfo = new RideBikeBluetoothInfo();
            bikeInfo.mac = info.label;
            bikeInfo.rssi = info.count;
            bikesInfo.add(bikeInfo);
        }
        return bikesInfo;
    }

    private void removeExpired() {
        ReturnScanConfig config = ApolloFeatureLoader.loadFeature(ReturnScanConfig.class);

        // Turning the feature off empties the map rather than keeping old entries.
        if (!config.isEnabled()) {
            scannedBikes.clear();
            return;
        }

        int expiredTime = config.getValidTime();
        long currentTime = SystemClock.elapsedRealtime();
        Iterator<Map.Entry<String, BikeStatus>> iterator = scannedBikes.entrySet().iterator();
        while (iterator.hasNext()) {
            BikeStatus bikeInfo = iterator.next().getValue();
            // 是否超时
            if ((currentTime - bikeInfo.timestamp) / 1000 > expiredTime) {
                iterator.remove();
            }
        }
    }

}
