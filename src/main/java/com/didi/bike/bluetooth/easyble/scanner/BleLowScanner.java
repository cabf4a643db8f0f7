/*
 * Runs one legacy LE scan that any number of requests share. The first request starts the system
 * scan, and later ones just join the list and may arm a timeout. Each advertisement is parsed and
 * offered to every request, and matches are cached and reported on the main thread. A main-looper
 * handler fires timeouts, and the system scan is stopped whenever the request list becomes empty.
 */
package com.didi.bike.bluetooth.easyble.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.easyble.scanner.model.BleDevice;
import com.didi.bike.bluetooth.easyble.scanner.model.LowScanRecord;
import com.didi.bike.bluetooth.easyble.scanner.request.AbsScanRequest;
import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.easyble.util.BluetoothUuidUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 基于 BluetoothAdapter.LeScanCallback 的扫描，自行解析广播数据
 */
public class BleLowScanner extends AbsScanner {

    private static final String TAG = "BleLowScanner";
    private static final int HANDLE_TIMEOUT = 1002;
    private static final long TIMEOUT_INFINITE = -1;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Bound to the main looper, so timeouts are handled on the main thread; it holds the scanner
     * weakly, so a pending delayed message does not keep the scanner alive.
     */
    private ScannerHandler mHandler = new ScannerHandler(this);
    private List<AbsScanRequest> mRequests = new CopyOnWriteArrayList<>();
    /**
     * Starts true and is cleared only after startLeScan succeeds, so results that arrive after
     * stop() are dropped.
     */
    private AtomicBoolean isStopped = new AtomicBoolean(true);

    public BleLowScanner() {
        mBluetoothAdapter = EasyBle.getBluetoothAdapter();
    }

    private BluetoothAdapter.LeScanCallback mScanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {

            if (isStopped.get()) {
                BleLogHelper.d(TAG, "scan has been stopped!");
                return;
            }

            // Advertisements that cannot be parsed are skipped before any request sees them.
            LowScanRecord parseResult = BluetoothUuidUtil.parseBroadcastDataFromBytes(scanRecord);
            if (null == parseResult) {
                return;
            }
            BleDevice bleDevice = new BleDevice(device, rssi, scanRecord, parseResult.getServiceUuids(), parseResult.getManufacturerSpecificData());

            // One device can satisfy several requests, and each one is notified. Auto-stop
            // requests are removed inside onScanFounded, which this loop tolerates because it
            // iterates a copy-on-write snapshot.
            for (final AbsScanRequest request : mRequests) {
                if (request.isTargetDevice(bleDevice)) {
                    String mapKey = request.getMapKey();
                    if (null != mapKey) {
                        cacheDevice(mapKey, bleDevice);
                    }
                    onScanFounded(bleDevice, request);
                }
            }

            // Stops the system scan from within the callback once the last request has been
            // satisfied and removed.
            if (mRequests.isEmpty()) {
                stop();
            }
        }

    };

    /**
     * 扫描，超时后回调 onScanTimeout
     *
     * @param timeout 超时时间，TIMEOUT_INFINITE 表示不超时，其他非正数直接忽略本次请求
     */
    @Override
    public void startScan(final AbsScanRequest request, long timeout) {
        if (null == request) {
            return;
        }
        // For example, timeout -1 scans with no limit, 3000 arms a 3 s timeout, and 0 or -5 return
        // without doing anything.
        if (timeout <= 0 && timeout != TIMEOUT_INFINITE) {
            return;
        }
        // For requests that allow the cache, a cached hit is answered at once, with no scan and no
        // timeout, and the request is never added to the list.
        if (request.isDeviceCached() && mCacheDevices.containsKey(request.getMapKey())) {
            BleDevice bleDevice = mCacheDevices.get(request.getMapKey());
            onScanFounded(bleDevice, request);
            return;
        }
        mRequests.add(request);

        // The message carries the request itself so that onScanTimeout knows which one expired.
        if (timeout != TIMEOUT_INFINITE) {
            Message timeoutMsg = Message.obtain();
            timeoutMsg.what = HANDLE_TIMEOUT;
            timeoutMsg.obj = request;
            mHandler.sendMessageDelayed(timeoutMsg, timeout);
        }

        // With one request already scanning, a second is added and its timeout armed, but the
        // running system scan is not restarted.
        if (mRequests.size() > 1) {//已经有人调用了 在扫描 直接return
            return;
        }

        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            try {
                // Clears any earlier registration of the same callback before starting again.
                mBluetoothAdapter.stopLeScan(mScanCallback);
                mBluetoothAdapter.startLeScan(mScanCallback);
                isStopped.set(false);
            } catch (Exception e) {
                BleLogHelper.e(TAG, e);
                // onScanInterrupt removes the failed request, which leaves the list empty again
                // before stop() runs.
                onScanInterrupt(request, BleResponse.REQUEST_SYSTEM_SCAN_FAIL);
                stop();
            }
        } else {
            onScanInterrupt(request, BleResponse.BLE_BLE_DISABLE);
            stop();
        }
    }

    @Override
    public void startScan(AbsScanRequest request) {
        // Scans with no time limit; the request ends only through stopScan, stopAllScan, an
        // interrupt or an auto-stop match.
        startScan(request, TIMEOUT_INFINITE);
    }

    @Override
    public void stopScan(AbsScanRequest request) {
        if (null == request) {
            return;
        }
        // The request's timeout message is not cancelled here; when it fires later, onScanTimeout
        // ignores it because the request is no longer in the list.
        mRequests.remove(request);
        if (mRequests.isEmpty()) {
            stop();
        }
    }

    @Override
    public void stopAllScan() {
        mRequests.clear();
        stop();
    }

    private void stop() {
        BleLogHelper.i(TAG, "stop");
        // Returns before clearing handler messages when the adapter is missing or off, so pending
        // timeouts still fire; onScanTimeout only acts on requests still listed.
        if (null == mBluetoothAdapter) {
            return;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            return;
        }
        // Drops every pending timeout, not only one request's, so this runs only in paths where
        // the list is empty or being abandoned.
        mHandler.removeCallbacksAndMessages(null);
        try {
            mBluetoothAdapter.stopLeScan(mScanCallback);
            isStopped.set(true);
        } catch (Exception e) {
            BleLogHelper.e(TAG, e);
        }
    }

    private void onScanFounded(final BleDevice bleDevice, final AbsScanRequest request) {
        if (null != request && null != request.callback) {
            if (null == bleDevice) {
                return;
            }
            // wrapTargetDevice also runs on the main thread, and a null result suppresses the
            // callback.
            onUIThread(new Runnable() {
                @Override
                public void run() {
                    Object target = request.wrapTargetDevice(bleDevice);
                    if (null != target) {
                        request.callback.onScanFounded(target);
                    }
                }
            });
            BleLogHelper.d(TAG, "onScanFounded");
            // Removal happens right away, before the posted callback runs; requests without a
            // callback are never removed here.
            if (request.isAutoStopScan()) {
                mRequests.remove(request);
            }
        }
    }

    private void onScanTimeout(final AbsScanRequest request) {
        // The contains check makes a late timeout for an already finished request a no-op.
        if (null != request && null != request.callback && mRequests.contains(request)) {
            onUIThread(new Runnable() {
                @Override
                public void run() {
                    request.callback.onScanTimeout();
                }
            });
            mRequests.remove(request);
            BleLogHelper.i(TAG, "onScanTimeout");
            if (mRequests.isEmpty()) {
                stop();
            }
        }
    }

    /**
     * Removes the request but leaves stopping the scan to the caller.
     */
    private void onScanInterrupt(final AbsScanRequest request, final BleResponse response) {
        if (null != request && null != request.callback) {
            onUIThread(new Runnable() {
                @Override
                public void run() {
                    request.callback.onScanInterrupt(response);
                }
            });
            mRequests.remove(request);
            BleLogHelper.i(TAG, "onScanInterrupt");
        }
    }

    @Override
    public boolean isScanning() {
        // Reflects whether any requests are pending, not the adapter's state, which is tracked
        // separately by isStopped.
        return mRequests.size() > 0;
    }

    private static class ScannerHandler extends Handler {
        WeakReference<BleLowScanner> scannerReference;

        public ScannerHandler(BleLowScanner scanner) {
            super(Looper.getMainLooper());
            scannerReference = new WeakReference<>(scanner);
        }

        @Override
        public void handleMessage(Message msg) {
            final BleLowScanner scanner = scannerReference.get();
            if (null == scanner) {
                return;
            }
            switch (msg.what) {
                case HANDLE_TIMEOUT:
                    scanner.onScanTimeout((AbsScanRequest) msg.obj);
                    break;
            }
        }
    }
}
