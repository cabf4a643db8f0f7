/*
 * Runs one legacy BluetoothAdapter LE scan shared by all pending AbsScanRequests. startScan queues
 * a request and arms its timeout, and only the first queued request starts the radio scan. Each
 * advertisement is parsed into a LowScanRecord, wrapped in a BleDevice and offered to every queued
 * request; matches are cached and reported on the main thread. A request leaves the queue through
 * auto-stop on a match, a timeout, an interrupt or stopScan, and once the queue is empty stop()
 * halts the radio and drops all timers.
 */
package com.didi.openble.ble.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.openble.ble.BleManager;
import com.didi.openble.ble.constant.BleResult;
import com.didi.openble.ble.scanner.model.BleDevice;
import com.didi.openble.ble.scanner.model.LowScanRecord;
import com.didi.openble.ble.scanner.request.AbsScanRequest;
import com.didi.openble.ble.util.BleLogHelper;
import com.didi.openble.ble.util.BluetoothUuidUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class BleLowScanner extends AbsScanner {

    private static final String TAG = "BleLowScanner";
    private static final int HANDLE_TIMEOUT = 1002;
    private static final long TIMEOUT_INFINITE = -1L;

    /**
     * Read once at construction; it can be null, which the start and stop paths check.
     */
    private BluetoothAdapter mBluetoothAdapter;
    private ScannerHandler mHandler;
    /**
     * Copy-on-write, so the scan callback loops over a snapshot while requests are removed inside
     * that loop or from the main-thread handler.
     */
    private List<AbsScanRequest> mRequests;
    /**
     * Starts true, so advertisements arriving before a successful start are dropped.
     */
    private AtomicBoolean isStopped;

    public BleLowScanner() {
        mHandler = new ScannerHandler(BleLowScanner.this);
        mRequests = new CopyOnWriteArrayList<AbsScanRequest>();
        isStopped = new AtomicBoolean(true);

        mBluetoothAdapter = BleManager.getInstance().getBluetoothAdapter();
    }

    private BluetoothAdapter.LeScanCallback mScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (isStopped.get()) {
                BleLogHelper.d(TAG, "scan has been stopped!");
                return;
            }

            // Records that the parser cannot turn into a LowScanRecord are skipped before any
            // request sees them.
            LowScanRecord lowScanRecord = BluetoothUuidUtil.parseBroadcastDataFromBytes(scanRecord);
            if (lowScanRecord == null) {
                return;
            }

            final BleDevice bleDevice = new BleDevice(device, rssi, scanRecord,
                    lowScanRecord.getServiceUuids(), lowScanRecord.getManufacturerSpecificData());

            // One device can match several requests in a single pass.
            for (AbsScanRequest request : mRequests) {
                if (request.isTargetDevice(bleDevice)) {
                    String mapKey = request.getMapKey();
                    if (mapKey != null) {
                        cacheDevice(mapKey, bleDevice);
                    }

                    onScanFounded(bleDevice, request);
                }
            }

            // Auto-stop requests removed in the loop above can empty the list; the radio scan is
            // stopped here and not inside onScanFounded.
            if (mRequests.isEmpty()) {
                stop();
            }
        }
    };

    public void startScan(AbsScanRequest request, long timeout) {
        if (request == null) {
            return;
        }

        // The timeout is in milliseconds. Zero and negative values other than -1 are ignored with
        // no callback: 0 or -5 return here, -1 arms no timer, and 10000 posts a timeout after 10
        // s.
        if (timeout <= 0 && timeout != -1) {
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
        if (timeout != -1) {
            Message msg = Message.obtain();
            msg.what = HANDLE_TIMEOUT;
            // The request is the message object, so stopScan and onScanFounded can cancel only
            // this request's timer.
            msg.obj = request;
            mHandler.sendMessageDelayed(msg, timeout);
        }

        // The timer is already armed, so a request that joins a running scan still times out on
        // its own.
        if (mRequests.size() > 1) {
            return;
        }

        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            onScanInterrupt(request, BleResult.BLE_IS_DISABLED);
            stop();
            return;
        }

        try {
            // Stopping this callback first clears any earlier registration before scanning again;
            // isStopped flips only if startLeScan does not throw.
            mBluetoothAdapter.stopLeScan(mScanCallback);
            mBluetoothAdapter.startLeScan(mScanCallback);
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
     * cleared. With the adapter missing or disabled, it returns before touching messages or
     * isStopped.
     */
    private void stop() {
        BleLogHelper.d(TAG, "stop");
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            return;
        }

        mHandler.removeCallbacksAndMessages(null);
        try {
            mBluetoothAdapter.stopLeScan(mScanCallback);
            isStopped.set(true);
        } catch (Exception e) {
            BleLogHelper.e(TAG, e);
        }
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
        BleLogHelper.d(TAG, "onScanFounded");
        // Auto-stop requests leave the list and lose their timer after their first match; other
        // requests keep getting every matching advertisement.
        if (request.isAutoStopScan()) {
            mRequests.remove(request);
            mHandler.removeMessages(HANDLE_TIMEOUT, request);
        }
    }

    private void onScanTimeout(final AbsScanRequest request) {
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
        WeakReference<BleLowScanner> scannerReference;

        public ScannerHandler(BleLowScanner scanner) {
            super(Looper.getMainLooper());
            scannerReference = new WeakReference<>(scanner);
        }

        @Override
        public void handleMessage(Message msg) {
            BleLowScanner scanner = scannerReference.get();
            if (scanner == null) {
                return;
            }

            if (msg.what == HANDLE_TIMEOUT) {
                scanner.onScanTimeout((AbsScanRequest) msg.obj);
            }
        }
    }
}
