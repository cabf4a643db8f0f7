/*
 * Runs one shared Android BLE scan for many ScanFilter rules and routes each advertisement to the
 * rules that match it. addFilter registers a rule and may arm a per-rule timeout message on a
 * main-looper handler. It starts the hardware scan only when the rule is the first in the list;
 * later rules ride on the running scan. The scan callback builds a ScanDevice per result, tests it
 * against every rule and reports the matches. Rules leave the list on a single-shot match, a
 * timeout, an interrupt or removeFilter, and the scan stops once the list empties.
 */
package com.didi.bike.bluetooth.easyble.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.easyble.scan.filter.ScanFilter;
import com.didi.bike.bluetooth.easyble.scan.result.ScanDevice;
import com.didi.bike.bluetooth.easyble.util.BleLogger;
import com.didi.bike.bluetooth.easyble.util.ConfigUtil;
import com.didi.bike.bluetooth.easyble.util.SerialExecutor;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class BleScanner extends BaseScanner {

    private static final String TAG = "BleScanner";

    private BluetoothAdapter bluetoothAdapter;
    private ScanHandler handler;
    /**
     * Starts true, is set false only after startScan returns and set true after a stopScan call
     * succeeds; the scan callback reads it to drop late results.
     */
    private AtomicBoolean scanStopped;
    /**
     * Copy-on-write so callbacks can iterate a snapshot while matches, timeouts and interrupts
     * remove rules from it.
     */
    private List<ScanFilter> filters;

    public BleScanner() {
        handler = new ScanHandler(this);
        this.scanStopped = new AtomicBoolean(true);
        filters = new CopyOnWriteArrayList<>();
        bluetoothAdapter = EasyBle.getAdapter();
    }

    @Override
    public void addFilter(ScanFilter filter, long timeout) {
        if (filter == null) return;
        // Zero and negative timeouts are ignored, except -1, which means the rule never times out;
        // e.g. 0 or -5 adds nothing and reports nothing.
        if (timeout <= 0 && timeout != -1) return;
        // A cacheable rule whose key is already in the inherited device cache is answered at once
        // and never joins the list or starts a scan.
        if (filter.isCacheable() && deviceCache.containsKey(filter.getKey())) {
            //缓存中存在
            onScanFound(deviceCache.get(filter.getKey()), filter);
            return;
        }

        //不在缓存中
        filters.add(filter);
        if (timeout != -1) {
            Message message = Message.obtain();
            message.what = ScanHandler.TIMEOUT;
            // The message carries the rule itself so removeMessages(TIMEOUT, filter) can cancel
            // just this rule's timeout.
            message.obj = filter;
            handler.sendMessageDelayed(message, timeout);
        }

        // Only the first rule starts the hardware scan; with two or more rules the scan is already
        // running for an earlier one.
        if (filters.size() > 1) return;

        // stop and start after filter add
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            // With Bluetooth off, the new rule gets BLUETOOTH_DISABLED and onScanInterrupt drops
            // it from the list.
            onScanInterrupt(filter, BleError.BLUETOOTH_DISABLED);
            stopScanning();
            return;
        }

        final ScanFilter tempFilter = filter;
        if (bluetoothAdapter.getBluetoothLeScanner() == null) {
            onScanInterrupt(tempFilter, BleError.SCANNER_UNAVAILABLE);
            stopScanning();
        } else {
            try {
                // Any earlier session on the same callback is stopped first, so startScan does not
                // register the callback twice.
                bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
                // A config switch moves startScan onto the serial executor; in either path
                // scanStopped is cleared only after startScan returns.
                if (ConfigUtil.getBoolean("app_htw_bluetooth_sub_thread")) {
                    SerialExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            // A null filter list asks the platform for every advertisement;
                            // matching is done in software by the rules.
                            bluetoothAdapter.getBluetoothLeScanner().startScan(null, buildScanSettings(), scanCallback);
                            scanStopped.set(false);
                        }
                    });
                } else {
                    bluetoothAdapter.getBluetoothLeScanner().startScan(null, buildScanSettings(), scanCallback);
                    scanStopped.set(false);
                }
            } catch (Exception e) {
                // If a scanner call throws, the rule is interrupted with SCANNER_UNAVAILABLE and
                // the scan is stopped.
                BleLogger.exception(TAG, e);
                onScanInterrupt(tempFilter, BleError.SCANNER_UNAVAILABLE);
                stopScanning();
            }
        }
    }

    @Override
    public void removeFilter(ScanFilter filter) {
        if (filter == null) return;
        filters.remove(filter);
        // Cancels only this rule's pending timeout; the scan keeps running while other rules
        // remain.
        handler.removeMessages(ScanHandler.TIMEOUT, filter);
        if (filters.isEmpty()) {
            stopScanning();
        }
    }

    @Override
    public void clear() {
        filters.clear();
        stopScanning();
    }

    private void stopScanning() {
        BleLogger.info(TAG, "stop");
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) return;

        // Drops every pending timeout message, not only one rule's.
        handler.removeCallbacksAndMessages(null);
        try {
            BluetoothLeScanner bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
            if (bluetoothLeScanner != null) {
                bluetoothLeScanner.stopScan(scanCallback);
                scanStopped.set(true);
            }
        } catch (Exception e) {
            BleLogger.exception(TAG, e);
        }
    }

    private ScanCallback scanCallback = new ScanCallback() {

        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            // Results can still arrive after stopScan; the flag discards them.
            if (scanStopped.get()) {
                BleLogger.debug(TAG, "scan has been stopped!");
                return;
            }

            if (result == null || result.getScanRecord() == null) return;

            // One ScanDevice is built per result and shared by all matching rules.
            ScanDevice scanDevice = new ScanDevice(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes(), result.getScanRecord().getServiceUuids(), result.getScanRecord().getManufacturerSpecificData());
            BleLogger.verbose(TAG, "address: " + result.getDevice().getAddress());

            // The loop walks a snapshot of the list, so single-shot rules that onScanFound removes
            // during it do not disturb the iteration.
            for (ScanFilter rule : filters) {
                if (!rule.matches(scanDevice))
                    continue;
                String key = rule.getKey();
                if (key != null) {
                    // Rules with a key pass the device to the inherited notifyAddressFound before
                    // the match is reported.
                    notifyAddressFound(key, scanDevice);
                }
                onScanFound(scanDevice, rule);
            }

            // Stops the scan when the last single-shot rule has just matched and left the list.
            if (filters.isEmpty())
                stopScanning();
        }

        @Override
        public void onScanFailed(int errorCode) {
            // Every rule gets the platform error code offset by 2000, e.g. code 2 becomes 2002,
            // and onScanInterrupt removes it.
            for (ScanFilter scanFilter : filters)
                onScanInterrupt(scanFilter, new BleError(errorCode + 2000));
            stopScanning();
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // Batched results go through the same matching as single results, without the
            // scanStopped check or the stop on an empty list.
            if (results == null || results.isEmpty()) return;
            for (ScanResult result : results) {
                if (result == null || result.getScanRecord() == null) continue;
                ScanDevice scanDevice = new ScanDevice(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes(), result.getScanRecord().getServiceUuids(), result.getScanRecord().getManufacturerSpecificData());
                for (ScanFilter rule : filters) {
                    if (!rule.matches(scanDevice)) continue;
                    String key = rule.getKey();
                    if (key != null) {
                        notifyAddressFound(key, scanDevice);
                    }
                    onScanFound(scanDevice, rule);
                }
            }
        }
    };

    private ScanSettings buildScanSettings() {
        ScanSettings.Builder builder = new ScanSettings.Builder();
        // Low-latency mode with no report delay set.
        builder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        return builder.build();
    }

    private void onScanFound(final ScanDevice device, ScanFilter filter) {
        // A rule without a listener is neither reported nor removed, even if it is single-shot.
        if (filter == null || filter.listener == null) return;
        if (device == null) return;

        final ScanFilter tmpFilter = filter;
        postCallback(new Runnable() {
            @Override
            public void run() {
                // transform runs later inside the posted runnable; a null result suppresses
                // onResult.
                Object object = tmpFilter.transform(device);
                if (object != null) {
                    tmpFilter.listener.onResult(object);
                }
            }
        });
        BleLogger.verbose(TAG, "onScanFounded");

        // A single-shot rule leaves the list and loses its timeout at once, before the posted
        // callback runs; onScanResult then stops the scan if the list is empty.
        if (filter.isSingleShot()) {
            filters.remove(filter);
            handler.removeMessages(ScanHandler.TIMEOUT, filter);
        }
    }

    private void onScanTimeout(final ScanFilter filter) {
        // Pending results are flushed first, so a device seen just before the deadline can still
        // match before the timeout is reported.
        if (bluetoothAdapter != null && bluetoothAdapter.getBluetoothLeScanner() != null) {
            try {
                // 超时前先投递尚未回调的扫描结果
                bluetoothAdapter.getBluetoothLeScanner().flushPendingScanResults(scanCallback);
            } catch (Exception e) {
                BleLogger.exception(TAG, e);
            }
        }
        // A rule already removed by a match, an interrupt or removeFilter gets no onTimeout.
        if (filter == null || filter.listener == null || !filters.contains(filter)) return;

        final ScanFilter filterWrapper = filter;
        postCallback(new Runnable() {
            @Override
            public void run() {
                filterWrapper.listener.onTimeout();
            }
        });
        filters.remove(filter);
        BleLogger.info(TAG, "onScanTimeout");
        if (filters.isEmpty()) {
            stopScanning();
        }
    }

    private void onScanInterrupt(final ScanFilter filter, final BleError error) {
        // Only removes the rule; callers that need the scan stopped call stopScanning themselves.
        if (filter == null || filter.listener == null) return;
        postCallback(new Runnable() {
            @Override
            public void run() {
                filter.listener.onError(error);
            }
        });
        filters.remove(filter);
        BleLogger.info(TAG, "onScanInterrupt");
    }

    /**
     * Bound to the main looper, so timeouts are handled on the main thread; it holds the scanner
     * weakly so queued delayed messages do not keep it alive.
     */
    private static class ScanHandler extends Handler {

        WeakReference<BleScanner> scanner;

        final static int TIMEOUT = 1002;

        public ScanHandler(BleScanner bleScanner) {
            super(Looper.getMainLooper());
            scanner = new WeakReference<>(bleScanner);
        }

        @Override
        public void handleMessage(Message msg) {
            BleScanner bleScanner = scanner.get();
            // Once the scanner has been collected, the message is dropped.
            if (bleScanner == null) return;
            switch (msg.what) {
                case TIMEOUT:
                    bleScanner.onScanTimeout((ScanFilter) msg.obj);
                    break;
            }
        }
    }
}
