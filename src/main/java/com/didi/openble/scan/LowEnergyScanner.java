/*
 * Uses the same pending-filter design as BleScanner, built on BluetoothAdapter.startLeScan and
 * stopLeScan. BleUtils.parseRecord turns the raw advertisement bytes from onLeScan into service
 * UUIDs and manufacturer data. Each result is matched against every pending filter and delivered
 * on the main thread. Filters leave the list on stop, timeout, failure or a first exclusive match,
 * and the LE scan stops when none remain. Persistent filters are answered from the per-name cache.
 */
package com.didi.openble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.openble.core.BleManager;
import com.didi.openble.result.BleResult;
import com.didi.openble.scan.filter.ScanFilter;
import com.didi.openble.scan.model.ScanRecord;
import com.didi.openble.scan.model.ScanResult2;
import com.didi.openble.util.BleLogger;
import com.didi.openble.util.BleUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class LowEnergyScanner extends AbstractScanner {

    /**
     * Delivers per-filter timeouts on the main looper.
     */
    private TimeoutHandler timeoutHandler = new TimeoutHandler(this);
    private BluetoothAdapter bluetoothAdapter;

    private List<ScanFilter> pendingFilters = new CopyOnWriteArrayList<>();
    /**
     * Stays true until startLeScan returns without throwing; while true, late onLeScan calls are
     * ignored.
     */
    private AtomicBoolean stopped = new AtomicBoolean(true);

    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (stopped.get()) {
                BleLogger.debug("BleLowScanner", "scan has been stopped!");
                return;
            }

            // An advertisement that parseRecord cannot turn into a record is dropped before
            // matching.
            ScanRecord sr = BleUtils.parseRecord(scanRecord);
            if (sr == null) {
                return;
            }

            ScanResult2 scanResult = new ScanResult2(
                    device,
                    rssi,
                    scanRecord,
                    sr.getServiceUuids(),
                    sr.getManufacturerData()
            );

            // Iterating the copy-on-write list lets notifyFound remove exclusive filters mid-loop,
            // and the emptiness check below then stops the scan.
            for (ScanFilter filter : pendingFilters) {
                if (filter.matches(scanResult)) {
                    String cacheKey = filter.getName();
                    if (cacheKey != null) {
                        cacheResult(cacheKey, scanResult);
                    }
                    notifyFound(scanResult, filter);
                }
            }

            if (pendingFilters.isEmpty()) {
                stopScanning();
            }
        }
    };

    public LowEnergyScanner() {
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

        // A cached persistent filter is answered immediately and never joins the list.
        if (filter.isPersistent()) {
            if (cache.containsKey(filter.getName())) {
                notifyFound(cache.get(filter.getName()), filter);
                return;
            }
        }

        pendingFilters.add(filter);

        if (timeout != -1L) {
            Message timeoutMessage = Message.obtain();
            timeoutMessage.what = 1002;
            timeoutMessage.obj = filter;
            timeoutHandler.sendMessageDelayed(timeoutMessage, timeout);
        }

        // Later filters join the LE scan started for the first one.
        if (pendingFilters.size() > 1) {
            return;
        }

        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            try {
                // Unregisters any earlier use of the same callback before registering it again.
                bluetoothAdapter.stopLeScan(leScanCallback);
                bluetoothAdapter.startLeScan(leScanCallback);
                stopped.set(false);
            } catch (Exception e) {
                BleLogger.error("BleLowScanner", e);
                notifyFailure(filter, BleResult.scanStartFailed);
                stopScanning();
            }
        } else {
            // With the adapter null or off, stopScanning does nothing and the queued timeout
            // stays. notifyTimeout then returns because notifyFailure already removed the filter.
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
        BleLogger.debug("BleLowScanner", "stop");

        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            // Clears the timeouts of all filters; callers arrive here with no filter left waiting
            // or on clearFilters.
            timeoutHandler.removeCallbacksAndMessages(null);

            try {
                bluetoothAdapter.stopLeScan(leScanCallback);
                stopped.set(true);
            } catch (Exception e) {
                BleLogger.error("BleLowScanner", e);
            }
        }
    }

    private void notifyFound(final ScanResult2 result, final ScanFilter filter) {
        if (filter == null || filter.callback == null || result == null) {
            return;
        }

        // A null parse result sends no callback, yet an exclusive filter is still removed below.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Object parsedModel = filter.parse(result);
                if (parsedModel != null) {
                    filter.callback.onResult(parsedModel);
                }
            }
        });

        BleLogger.debug("BleLowScanner", "onScanFounded");

        // Removed on the calling thread before the posted parse runs, so one filter gets at most
        // one match.
        if (filter.isExclusive()) {
            pendingFilters.remove(filter);
            timeoutHandler.removeMessages(1002, filter);
        }
    }

    private void notifyTimeout(final ScanFilter filter) {
        if (filter == null || filter.callback == null) {
            return;
        }

        // A stale timeout for a filter that already left the list is ignored.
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
        BleLogger.debug("BleLowScanner", "onScanTimeout");

        if (pendingFilters.isEmpty()) {
            stopScanning();
        }
    }

    /**
     * Removes the filter but does not stop the LE scan; each caller stops it if needed.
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
        BleLogger.debug("BleLowScanner", "onScanInterrupt");
    }

    /**
     * Holds the scanner weakly; once it is collected, incoming timeout messages are dropped.
     */
    private static class TimeoutHandler extends Handler {
        WeakReference<LowEnergyScanner> scanner;

        public TimeoutHandler(LowEnergyScanner scanner) {
            super(Looper.getMainLooper());
            this.scanner = new WeakReference<>(scanner);
        }

        @Override
        public void handleMessage(Message msg) {
            LowEnergyScanner s = scanner.get();
            if (s == null) {
                return;
            }

            int what = msg.what;
            if (what == 1002) {
                s.notifyTimeout((ScanFilter) msg.obj);
            }
        }
    }
}
