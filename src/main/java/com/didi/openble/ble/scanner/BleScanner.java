/*
 * Runs one BluetoothLeScanner scan in low-latency mode with no filters, shared by all pending
 * AbsScanRequests. startScan queues a request and arms its timeout, and only the first queued
 * request starts the radio. Every scan result, single or batched, becomes a BleDevice that is
 * offered to each queued request; matches are cached under the request's map key and reported on
 * the main thread. A request leaves the queue through auto-stop on a match, a timeout, an
 * interrupt, stopScan or a scan failure, and an empty queue triggers stop(), which halts the radio
 * and drops all timers.
 */
package com.didi.openble.ble.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.openble.ble.BleManager;
import com.didi.openble.ble.constant.BleResult;
import com.didi.openble.ble.scanner.model.BleDevice;
import com.didi.openble.ble.scanner.request.AbsScanRequest;
import com.didi.openble.ble.util.BleLogHelper;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class BleScanner extends AbsScanner {

    private static final String TAG = "BleScanner";
    private static final int HANDLE_TIMEOUT = 1002;
    private static final long TIMEOUT_INFINITE = -1L;

    /**
     * Read once at construction and possibly null; its LE scanner is fetched again at each use,
     * and each use checks it.
     */
    private BluetoothAdapter mBluetoothAdapter;
    private ScannerHandler mHandler;
    /**
     * Starts true, so results arriving before a successful start are dropped.
     */
    private AtomicBoolean isStopped;
    /**
     * Copy-on-write, so the result loops walk a snapshot while onScanFounded or the main-thread
     * handler removes requests.
     */
    private List<AbsScanRequest> mRequests;

    public BleScanner() {
        mHandler = new ScannerHandler(this);
        isStopped = new AtomicBoolean(true);
        mRequests = new CopyOnWriteArrayList<AbsScanRequest>();

        mBluetoothAdapter = BleManager.getInstance().getBluetoothAdapter();
    }

    private ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (isStopped.get()) {
                BleLogHelper.d(TAG, "scan has been stopped!");
                return;
            }
            // Results without a scan record carry no advertisement bytes or UUIDs to match on, so
            // they are ignored.
            if (result == null || result.getScanRecord() == null) {
                return;
            }
            BleDevice device = new BleDevice(result.getDevice(), result.getRssi(),
                    result.getScanRecord().getBytes(), result.getScanRecord().getServiceUuids(), result.getScanRecord().getManufacturerSpecificData());
            BleLogHelper.v(TAG, "address: " + result.getDevice().getAddress());

            // One device can satisfy several requests in the same pass.
            for (AbsScanRequest request : mRequests) {
                if (request.isTargetDevice(device)) {
                    String mapKey = request.getMapKey();
                    if (mapKey != null) {
                        cacheDevice(mapKey, device);
                    }

                    onScanFounded(device, request);
                }
            }

            // Auto-stop removals in the loop above can empty the list; the radio scan is stopped
            // here, not in onScanFounded.
            if (mRequests.isEmpty()) {
                stop();
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // A platform scan failure ends every queued request with BLE_SCAN_FAILED, then stops
            // the radio.
            for (AbsScanRequest request : mRequests) {
                onScanInterrupt(request, BleResult.BLE_SCAN_FAILED);
            }
            stop();
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            if (results == null || results.isEmpty()) {
                return;
            }

            // Each batched result is matched like a single result, with null results or records
            // skipped individually.
            for (ScanResult result : results) {
                if (result == null || result.getScanRecord() == null) {
                    continue;
                }
                BleDevice device = new BleDevice(result.getDevice(), result.getRssi(),
                        result.getScanRecord().getBytes(), result.getScanRecord().getServiceUuids(), result.getScanRecord().getManufacturerSpecificData());

                for (AbsScanRequest request : mRequests) {
                    if (request.isTargetDevice(device)) {
                        String mapKey = request.getMapKey();
                        if (mapKey != null) {
                            cacheDevice(mapKey, device);
                        }

                        onScanFounded(device, request);
                    }
                }
            }
        }
    };

    public void startScan(AbsScanRequest request, long timeout) {
        if (request == null) {
            return;
        }

        // The timeout is in milliseconds: 0 or -5 are ignored with no callback, -1 arms no timer,
        // and 10000 posts a timeout after 10 s.
        if (timeout <= 0 && timeout != TIMEOUT_INFINITE) {
            return;
        }

        // A cached device is reported at once; the request never joins the list and no radio scan
        // starts.
        if (request.isDeviceCached() && mCacheDevices.containsKey(request.getMapKey())) {
            BleDevice device = mCacheDevices.get(request.getMapKey());
            onScanFounded(device, request);
            return;
        }

        mRequests.add(request);
        if (timeout != TIMEOUT_INFINITE) {
            Message msg = Message.obtain();
            msg.what = HANDLE_TIMEOUT;
            // The request is the message object, so stopScan and onScanFounded can cancel only
            // this request's timer.
            msg.obj = request;
            mHandler.sendMessageDelayed(msg, timeout);
        }

        // 已经有一个请求在 扫描
        if (mRequests.size() > 1) {
            // The timer above is already armed, so a joining request still times out on its own.
            return;
        }

        // With Bluetooth unavailable, the request gets BLE_IS_DISABLED and is removed.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            onScanInterrupt(request, BleResult.BLE_IS_DISABLED);
            stop();
            return;
        }

        // The platform returns no LE scanner when Bluetooth is off; the request gets
        // BLE_START_SCAN_FAILED instead.
        if (mBluetoothAdapter.getBluetoothLeScanner() == null) {
            onScanInterrupt(request, BleResult.BLE_START_SCAN_FAILED);
            stop();
            return;
        }

        try {
            // 先调用 stopScan，再开始扫描
            mBluetoothAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
            // A null filter list makes the radio report every device, leaving all matching to
            // isTargetDevice; isStopped flips only if the start does not throw.
            mBluetoothAdapter.getBluetoothLeScanner().startScan(null, getSettings(), mScanCallback);
            isStopped.set(false);
        } catch (Exception e) {
            BleLogHelper.e(TAG, e);
            onScanInterrupt(request, BleResult.BLE_START_SCAN_FAILED);
            stop();
        }
    }

    public void startScan(AbsScanRequest request) {
        startScan(request, TIMEOUT_INFINITE);
    }

    public void stopScan(AbsScanRequest request) {
        if (request == null) {
            return;
        }

        mRequests.remove(request);
        mHandler.removeMessages(HANDLE_TIMEOUT, request);
        if (mRequests.isEmpty()) {
            stop();
        }
    }

    public void stopAllScan() {
        mRequests.clear();
        stop();
    }

    /**
     * Removes every pending timeout message, so callers reach it only when the list is empty or
     * cleared. It returns early, leaving isStopped untouched, when the adapter is missing or
     * disabled, and it sets isStopped only when a scanner exists and stopScan does not throw.
     */
    private void stop() {
        BleLogHelper.d(TAG, "stop");
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            return;
        }

        mHandler.removeCallbacksAndMessages(null);
        try {
            BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
            if (scanner != null) {
                scanner.stopScan(mScanCallback);
                isStopped.set(true);
            }
        } catch (Exception e) {
            BleLogHelper.e(TAG, e);
        }
    }

    private ScanSettings getSettings() {
        // Low-latency mode trades battery for the quickest discovery.
        ScanSettings.Builder settingBuilder = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        return settingBuilder.build();
    }

    /**
     * Wrapping and the callback both run on the main thread, and a null wrapped value suppresses
     * the callback.
     */
    private void onScanFounded(final BleDevice device, final AbsScanRequest request) {
        if (request == null) {
            return;
        }

        if (request.callback == null) {
            return;
        }

        if (device == null) {
            return;
        }

        onUIThread(new Runnable() {
            @Override
            public void run() {
                Object targetDevice = request.wrapTargetDevice(device);
                if (targetDevice != null) {
                    request.callback.onScanFounded(targetDevice);
                }
            }
        });
        BleLogHelper.v(TAG, "onScanFounded");
        // Auto-stop requests leave the list and lose their timer after their first match; other
        // requests keep getting every matching result.
        if (request.isAutoStopScan()) {
            mRequests.remove(request);
            mHandler.removeMessages(HANDLE_TIMEOUT, request);
        }
    }

    private void onScanTimeout(final AbsScanRequest request) {
        // Queued batched results are flushed through onBatchScanResults before the timeout is
        // judged, so a device already seen can still match first. This runs for every timeout
        // message, even when the request is null or no longer queued.
        if (mBluetoothAdapter != null && mBluetoothAdapter.getBluetoothLeScanner() != null) {
            try {
                mBluetoothAdapter.getBluetoothLeScanner().flushPendingScanResults(mScanCallback);
            } catch (Exception e) {
                BleLogHelper.e(TAG, e);
            }
        }

        if (request == null) {
            return;
        }

        if (request.callback == null) {
            return;
        }

        // Only a request still queued times out, so one already found, stopped or interrupted gets
        // no timeout callback.
        if (mRequests.contains(request)) {
            onUIThread(new Runnable() {
                @Override
                public void run() {
                    request.callback.onScanTimeout();
                }
            });

            mRequests.remove(request);
            BleLogHelper.d(TAG, "onScanTimeout");
            if (mRequests.isEmpty()) {
                stop();
            }
        }
    }

    /**
     * Posts the failure to the main thread and dequeues the request; callers decide whether to
     * stop the scan.
     */
    private void onScanInterrupt(final AbsScanRequest request, final BleResult response) {
        if (request == null) {
            return;
        }

        if (request.callback == null) {
            return;
        }

        onUIThread(new Runnable() {
            @Override
            public void run() {
                request.callback.onScanInterrupt(response);
            }
        });
        mRequests.remove(request);
        BleLogHelper.d(TAG, "onScanInterrupt");
    }

    @Override
    public boolean isScanning() {
        return mRequests.size() > 0;
    }

    private static class ScannerHandler extends Handler {
        /**
         * Weak, so a delayed timeout message does not keep the scanner alive; once it is
         * collected, messages are dropped. The main looper keeps onScanTimeout on the main thread.
         */
        WeakReference<BleScanner> scannerReference;

        public ScannerHandler(BleScanner scanner) {
            super(Looper.getMainLooper());
            scannerReference = new WeakReference<>(scanner);
        }

        @Override
        public void handleMessage(Message msg) {
            BleScanner scanner = scannerReference.get();
            if (scanner == null) {
                return;
            }

            if (msg.what == HANDLE_TIMEOUT) {
                scanner.onScanTimeout((AbsScanRequest) msg.obj);
            }
        }
    }
}
