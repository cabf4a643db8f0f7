/*
 * Runs one platform BLE scan shared by any number of ScanFilter registrations. startScan2 adds a
 * filter to pendingFilters and schedules its timeout as a main-looper message (what 1002, obj the
 * filter). It starts the hardware scan only for the first pending filter. Each result is matched
 * against every pending filter and delivered on the main thread. A filter leaves the list when it
 * is stopped, times out, fails or, if exclusive, first matches; the platform scan stops once the
 * list is empty. Persistent filters are answered from the per-name cache when a result is already
 * stored.
 */
package com.didi.openble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.openble.core.BleManager;
import com.didi.openble.result.BleResult;
import com.didi.openble.scan.filter.ScanFilter;
import com.didi.openble.scan.model.ScanResult2;
import com.didi.openble.util.BleLogger;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * BLE scanner based on BluetoothLeScanner.
 */
public class BleScanner extends AbstractScanner {

    /**
     * Delivers per-filter timeouts on the main looper and holds the scanner weakly, so queued
     * delayed messages do not keep it reachable.
     */
    private TimeoutHandler timeoutHandler = new TimeoutHandler(this);
    private BluetoothAdapter bluetoothAdapter;

    /**
     * Starts true and turns false only after startScan returns without throwing; while true,
     * results that still arrive are dropped.
     */
    private AtomicBoolean stopped = new AtomicBoolean(true);
    /**
     * Copy-on-write, so the callbacks can iterate while notifyFound, notifyTimeout or stopScan2
     * remove filters during the loop or from other threads.
     */
    private List<ScanFilter> pendingFilters = new CopyOnWriteArrayList<>();

    private ScanCallback scanCallback = new ScanCallback() {

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (stopped.get()) {
                BleLogger.debug("BleScanner", "scan has been stopped!");
                return;
            }

            // Results without a scan record are skipped, since the record's bytes, UUIDs and
            // manufacturer data are read below.
            if (result == null
                    || result.getScanRecord() == null) {
                return;
            }

            ScanResult2 scanResult = new ScanResult2(
                    result.getDevice(),
                    result.getRssi(),
                    result.getScanRecord().getBytes(),
                    result.getScanRecord().getServiceUuids(),
                    result.getScanRecord().getManufacturerSpecificData()
            );

            BleLogger.verbose("BleScanner", "address: " + result.getDevice().getAddress());
            for (ScanFilter filter : pendingFilters) {
                // One result can match several filters, and each gets it; cacheResult keeps only
                // the first result stored under a name.
                if (filter.matches(scanResult)) {
                    String cacheKey = filter.getName();
                    if (cacheKey != null) {
                        cacheResult(cacheKey, scanResult);
                    }
                    notifyFound(scanResult, filter);
                }
            }

            // Exclusive matches may have emptied the list during the loop, in which case the scan
            // stops at once.
            if (pendingFilters.isEmpty()) {
                stopScanning();
            }
        }
        
        @Override
        public void onScanFailed(int errorCode) {
            // A platform failure ends the shared scan, so every pending filter gets scanFailed,
            // and notifyFailure removes each one as it goes.
            for (ScanFilter filter : pendingFilters) {
                notifyFailure(filter, BleResult.scanFailed);
            }
            stopScanning();
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            if (results == null || results.isEmpty()) {
                return;
            }

            // Batched results, including those flushed by notifyTimeout, are wrapped and matched
            // the same way as single results.
            for (ScanResult result : results) {
                if (result == null || result.getScanRecord() == null) {
                    continue;
                }

                ScanResult2 scanResult = new ScanResult2(
                        result.getDevice(),
                        result.getRssi(),
                        result.getScanRecord().getBytes(),
                        result.getScanRecord().getServiceUuids(),
                        result.getScanRecord().getManufacturerSpecificData()
                );

                for (ScanFilter filter : pendingFilters) {
                    if (filter.matches(scanResult)) {
                        String cacheKey = filter.getName();
                        if (cacheKey != null) {
                            cacheResult(cacheKey, scanResult);
                        }
                        notifyFound(scanResult, filter);
                    }
                }
            }
        }
    };

    public BleScanner() {
        this.bluetoothAdapter = BleManager.getInstance().getBluetoothAdapter();
    }

    @Override
    public void startScan2(ScanFilter filter, long timeout) {
        if (filter == null) {
            return;
        }

        // -1 means scan without timeout
        if (timeout <= 0 && timeout != -1L) {
            return;
        }

        // A persistent filter whose name is already cached gets the cached result at once and is
        // never added, so no timeout or scan starts for it.
        if (filter.isPersistent()) {
            if (cache.containsKey(filter.getName())) {
                notifyFound(cache.get(filter.getName()), filter);
                return;
            }
        }

        pendingFilters.add(filter);

        if (timeout != -1L) {
            Message msg = Message.obtain();
            msg.what = 1002;
            msg.obj = filter;
            timeoutHandler.sendMessageDelayed(msg, timeout);
        }

        // A second or later filter joins the scan started for the first, so only the list and its
        // timeout change.
        if (pendingFilters.size() > 1) {
            return;
        }

        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            if (bluetoothAdapter.getBluetoothLeScanner() != null) {
                try {
                    // Any earlier registration of this callback is stopped first, so startScan
                    // does not fail as already started. Passing null filters means no hardware
                    // filtering, and all matching happens in the callback.
                    bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
                    bluetoothAdapter.getBluetoothLeScanner().startScan(
                            null,
                            buildScanSettings(),
                            scanCallback
                    );
                    stopped.set(false);
                } catch (Exception e) {
                    BleLogger.error("BleScanner", e);
                    notifyFailure(filter, BleResult.scanStartFailed);
                    stopScanning();
                }
            } else {
                notifyFailure(filter, BleResult.scanStartFailed);
                stopScanning();
            }

        } else {
            // With the adapter null or off, stopScanning skips its cleanup and the queued timeout
            // remains; when it fires, notifyTimeout finds the filter already removed by
            // notifyFailure and returns.
            notifyFailure(filter, BleResult.bluetoothUnavailable);
            stopScanning();
        }
    }

    @Override
    public void stopScan2(ScanFilter filter) {
        if (filter == null) {
            return;
        }

        pendingFilters.remove(filter);
        // Removes only this filter's timeout, matched by the message obj.
        timeoutHandler.removeMessages(1002, filter);

        if (pendingFilters.isEmpty()) {
            stopScanning();
        }
    }

    @Override
    public void clearFilters() {
        pendingFilters.clear();
        stopScanning();
    }

    private void stopScanning() {
        BleLogger.debug("BleScanner", "stop");

        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            // Drops every pending timeout message, not just one filter's. Each caller reaches here
            // with the list empty or about to be cleared.
            timeoutHandler.removeCallbacksAndMessages(null);

            try {
                BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
                if (scanner != null) {
                    scanner.stopScan(scanCallback);
                    // Set only when a scanner object exists; otherwise stopped keeps its previous
                    // value.
                    stopped.set(true);
                }
            } catch (Exception e) {
                BleLogger.error("BleScanner", e);
            }
        }
    }

    private ScanSettings buildScanSettings() {
        return new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();
    }

    private void notifyFound(final ScanResult2 result, final ScanFilter filter) {
        if (filter == null || filter.callback == null || result == null) {
            return;
        }

        // Parsing and the callback run on the main thread. A null parse result sends nothing, yet
        // an exclusive filter is still removed below.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Object parsedModel = filter.parse(result);
                if (parsedModel != null) {
                    filter.callback.onResult(parsedModel);
                }
            }
        });

        BleLogger.verbose("BleScanner", "onScanFounded");
        // Removal happens at once on the calling thread, before the posted parse runs, so a later
        // result in the same loop cannot match this filter again.
        if (filter.isExclusive()) {
            pendingFilters.remove(filter);
            timeoutHandler.removeMessages(1002, filter);
        }
    }

    private void notifyTimeout(final ScanFilter filter) {
        if (bluetoothAdapter != null
                && bluetoothAdapter.getBluetoothLeScanner() != null) {
            try {
                // Asks the platform to deliver pending batched results through scanCallback before
                // the timeout is reported.
                bluetoothAdapter.getBluetoothLeScanner().flushPendingScanResults(scanCallback);
            } catch (Exception e) {
                BleLogger.error("BleScanner", e);
            }
        }

        if (filter == null || filter.callback == null) {
            return;
        }

        // A filter already found, stopped or failed has left the list, so a stale message yields
        // no onTimeout.
        if (!pendingFilters.contains(filter)) {
            return;
        }

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                filter.callback.onTimeout();
            }
        });

        pendingFilters.remove(filter);
        BleLogger.debug("BleScanner", "onScanTimeout");

        if (pendingFilters.isEmpty()) {
            stopScanning();
        }
    }

    /**
     * Removes the failed filter but leaves the scan running; each caller decides whether to stop
     * it.
     */
    private void notifyFailure(final ScanFilter filter, final BleResult error) {
        if (filter == null || filter.callback == null) {
            return;
        }

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                filter.callback.onError(error);
            }
        });
        pendingFilters.remove(filter);
        BleLogger.debug("BleScanner", "onScanInterrupt");
    }

    private static class TimeoutHandler extends Handler {
        WeakReference<BleScanner> scanner;

        public TimeoutHandler(BleScanner bleScanner) {
            super(Looper.getMainLooper());
            this.scanner = new WeakReference<>(bleScanner);
        }

        @Override
        public void handleMessage(Message msg) {
            BleScanner bleScanner = scanner.get();
            if (bleScanner == null) {
                return;
            }

            int what = msg.what;
            if (what == 1002) {
                bleScanner.notifyTimeout((ScanFilter) msg.obj);
            }
        }
    }

}
