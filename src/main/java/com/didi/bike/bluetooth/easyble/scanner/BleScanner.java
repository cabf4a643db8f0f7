/*
 * Shares one platform BLE scan among many scan requests. startScan either answers a request from
 * the device cache or adds it to mRequests, schedules its timeout on a main-looper handler, and
 * starts the system scan only for the first active request; later requests reuse it. Each scan
 * result becomes a BleDevice that is offered to every request; matches are cached under the
 * request's map key and delivered through onUIThread. Requests leave the list on an auto-stop
 * match, timeout, interrupt or stopScan, and the system scan is stopped once the list empties.
 */
package com.didi.bike.bluetooth.easyble.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.easyble.scanner.model.BleDevice;
import com.didi.bike.bluetooth.easyble.scanner.request.AbsScanRequest;
import com.didi.bike.bluetooth.easyble.util.ApolloUtil;
import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.bluetooth.easyble.util.ThreadUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class BleScanner extends AbsScanner {

    private static final String TAG = "BleScanner";
    private static final long TIMEOUT_INFINITE = -1;                                //无限时长扫描，不会触发超时回调
    /**
     * Bound to the main looper, so timeout messages run on the main thread.
     */
    private ScannerHandler mHandler = new ScannerHandler(this);
    /**
     * Starts true, becomes false only after the system startScan returns, and true again after
     * stop() stops it; onScanResult drops results while it is true.
     */
    private AtomicBoolean isStopped = new AtomicBoolean(true);
    /**
     * Message code for a request timeout; msg.obj carries the request.
     */
    private static final int HANDLE_TIMEOUT = 1002;

    /**
     * Read once in the constructor; if null, every new scan is interrupted with BLE_BLE_DISABLE.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * 设备搜索的请求集合
     */
    private List<AbsScanRequest> mRequests = new CopyOnWriteArrayList<>();

    /**
     * 扫描的回调
     */
    private ScanCallback mScanCallback = new ScanCallback() {
        // Matches one result against every request; if no requests remain afterwards, for example
        // because the only one was auto-stop and matched, the system scan is stopped.
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (isStopped.get()) {
                BleLogHelper.d(TAG, "scan has been stopped!");
                return;
            }
            // BleDevice is built from the record's bytes, UUIDs and manufacturer data, so results
            // without a scan record are skipped.
            if (result == null || result.getScanRecord() == null) {
                return;
            }
            BleDevice device = new BleDevice(result.getDevice(),
                    result.getRssi(),
                    result.getScanRecord().getBytes(),
                    result.getScanRecord().getServiceUuids(),
                    result.getScanRecord().getManufacturerSpecificData());
            BleLogHelper.v(TAG, "address: " + result.getDevice().getAddress());
            // Iterates a snapshot of the copy-on-write list, so onScanFounded removing an
            // auto-stop request during the loop is safe.
            for (AbsScanRequest request : mRequests) {
                if (request.isTargetDevice(device)) {
                    String key = request.getMapKey();
                    // A null map key still delivers the device but does not cache it.
                    if (key != null) {
                        cacheDevice(key, device);
                    }
                    onScanFounded(device, request);
                } else {
                    continue;
                }
            }

            if (mRequests.isEmpty()) {
                stop();
            }
        }

        // Every request is interrupted with code 2000 plus the platform error, e.g. error 2 gives
        // 2002, and removed; then the system scan is stopped.
        @Override
        public void onScanFailed(int errorCode) {
            for (AbsScanRequest request : mRequests) {
                onScanInterrupt(request, new BleResponse(2000 + errorCode));
            }
            stop();
        }

        // Applies the same matching and caching to each buffered result, skipping null results and
        // those without a scan record.
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            if (results == null || results.isEmpty()) {
                return;
            }
            for (ScanResult result : results) {
                if (result == null || result.getScanRecord() == null) {
                    continue;
                }
                BleDevice device = new BleDevice(result.getDevice(),
                        result.getRssi(),
                        result.getScanRecord().getBytes(),
                        result.getScanRecord().getServiceUuids(),
                        result.getScanRecord().getManufacturerSpecificData());
                for (AbsScanRequest request : mRequests) {
                    if (request.isTargetDevice(device)) {
                        String key = request.getMapKey();
                        if (key != null) {
                            cacheDevice(key, device);
                        }
                        onScanFounded(device, request);
                    } else {
                        continue;
                    }
                }

            }
        }
    };


    public BleScanner() {
        mBluetoothAdapter = EasyBle.getBluetoothAdapter();
    }


    /**
     * Accepts only a positive timeout in ms or TIMEOUT_INFINITE; 0 or -5, for example, return with
     * no callback.
     */
    @Override
    public void startScan(final AbsScanRequest request, long timeout) {
        if (request == null) {
            return;
        }
        if (timeout <= 0 && timeout != TIMEOUT_INFINITE) {
            return;
        }


        // On a cache hit the device is delivered at once; the request is never added, gets no
        // timeout and starts no scan.
        if (request.isDeviceCached() && mCacheDevices.containsKey(request.getMapKey())) {
            BleDevice device = mCacheDevices.get(request.getMapKey());
            onScanFounded(device, request);
            return;
        }

        mRequests.add(request);

        // The timeout message later reaches onScanTimeout, which ignores requests already removed.
        if (timeout != TIMEOUT_INFINITE) {
            Message msg = Message.obtain();
            msg.what = HANDLE_TIMEOUT;
            msg.obj = request;
            mHandler.sendMessageDelayed(msg, timeout);
        }

        //只有第一个请求进行扫描，其他请求复用扫描，减少请求开销
        if (mRequests.size() > 1) {
            // These requests already have their timeout scheduled and are served by the running
            // scan's callback.
            return;
        }

        // Here stop() returns at once because the adapter is missing or off.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            onScanInterrupt(request, BleResponse.BLE_BLE_DISABLE);
            stop();
        } else if (mBluetoothAdapter.getBluetoothLeScanner() != null) {
            try {
                // Stopping first clears any earlier registration of the same callback, which the
                // platform would otherwise reject as already started.
                mBluetoothAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
                // On the sub-thread path failures are caught inside the runnable, because the
                // outer try cannot see them.
                if (ApolloUtil.allow("app_htw_bluetooth_sub_thread")) {
                    ThreadUtil.runOnSubThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // No filters are passed, so every advertisement is reported and
                                // filtering is left to the requests.
                                mBluetoothAdapter.getBluetoothLeScanner().startScan(null, getSettings(), mScanCallback);
                                isStopped.set(false);
                            } catch (Exception e) {
                                BleLogHelper.e(TAG, e);
                                onScanInterrupt(request, BleResponse.REQUEST_SYSTEM_SCAN_FAIL);
                                stop();
                            }
                        }
                    });
                } else {
                    mBluetoothAdapter.getBluetoothLeScanner().startScan(null, getSettings(), mScanCallback);
                    isStopped.set(false);
                }
            } catch (Exception e) {
                BleLogHelper.e(TAG, e);
                onScanInterrupt(request, BleResponse.REQUEST_SYSTEM_SCAN_FAIL);
                stop();
            }

        } else {
            onScanInterrupt(request, BleResponse.REQUEST_SYSTEM_SCAN_FAIL);
            stop();
        }
    }

    /**
     * No timeout is scheduled, so the request stays until it matches with auto-stop, is
     * interrupted, or is stopped.
     */
    @Override
    public void startScan(AbsScanRequest request) {
        startScan(request, TIMEOUT_INFINITE);
    }

    /**
     * Removing an unknown request does nothing; the system scan stops only when the last request
     * goes. A pending timeout for this request is ignored later because it is no longer listed.
     */
    @Override
    public void stopScan(AbsScanRequest request) {
        if (request == null) {
            return;
        }

        mRequests.remove(request);
        if (mRequests.isEmpty()) {
            stop();
        }
    }

    /**
     * Drops every request without calling any callback.
     */
    @Override
    public void stopAllScan() {
        mRequests.clear();
        stop();
    }

    /**
     * Clears every pending timeout message and stops the system scan, but returns before both when
     * the adapter is missing or off, leaving isStopped unchanged.
     */
    private void stop() {
        BleLogHelper.i(TAG, "stop");
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            return;
        }

        mHandler.removeCallbacksAndMessages(null);
        try {
            BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
            if (scanner != null) {
                scanner.stopScan(mScanCallback);
                // Set only after stopScan did not throw.
                isStopped.set(true);
            }
        } catch (Exception e) {
            BleLogHelper.e(TAG, e);
        }
    }

    /**
     * Low-latency mode scans most aggressively and reports results fastest.
     */
    private ScanSettings getSettings() {
        ScanSettings.Builder settingBuilder = null;
        settingBuilder = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        return settingBuilder.build();
    }

    /**
     * 搜索到设备
     *
     * @param device  搜索到的设备
     * @param request 搜索请求
     */
    private void onScanFounded(final BleDevice device, final AbsScanRequest request) {

        // With a null request, callback or device nothing is delivered, and an auto-stop request
        // is not removed either.
        if (request == null || request.callback == null) {
            return;
        }
        if (device == null) {
            return;
        }
        //早些回调，否则后面通过request就找不到该callback了
        onUIThread(new Runnable() {
            @Override
            public void run() {
                // Conversion runs on the UI thread; a null wrapped value skips the callback.
                Object data = request.wrapTargetDevice(device);
                if (data != null) {
                    request.callback.onScanFounded(data);
                }
            }
        });

        BleLogHelper.v(TAG, "onScanFounded");
        // Only removes the request; callers stop the system scan when the list empties.
        if (request.isAutoStopScan()) {
            mRequests.remove(request);
        }
    }

    /**
     * 搜索超时
     *
     * @param request 搜索请求
     */
    private void onScanTimeout(AbsScanRequest request) {
        // Asks the platform to deliver batched results to mScanCallback before the request is
        // dropped.
        if (mBluetoothAdapter != null && mBluetoothAdapter.getBluetoothLeScanner() != null) {
            try {
                mBluetoothAdapter.getBluetoothLeScanner().flushPendingScanResults(mScanCallback);
            } catch (Exception e) {
                BleLogHelper.e(TAG, e);
            }
        }
        //早些回调，否则后面通过request就找不到该callback了
        if (request == null || request.callback == null || !mRequests.contains(request)) {
            return;
        }

        onUIThread(new Runnable() {
            @Override
            public void run() {
                request.callback.onScanTimeout();
            }
        });

        // Removal happens after the callback is posted; when it was the last request the system
        // scan stops.
        mRequests.remove(request);
        BleLogHelper.i(TAG, "onScanTimeout");
        if (mRequests.isEmpty()) {
            stop();
        }
    }

    /**
     * 搜索中断
     *
     * @param request  搜索请求
     * @param response 中断原因
     */
    private void onScanInterrupt(AbsScanRequest request, final BleResponse response) {
        // Does not stop the system scan; callers call stop() themselves where needed.
        if (request == null || request.callback == null) {
            return;
        }
        //早些回调，否则后面通过request就找不到该callback了
        onUIThread(new Runnable() {
            @Override
            public void run() {
                request.callback.onScanInterrupt(response);
            }
        });

        mRequests.remove(request);
        BleLogHelper.i(TAG, "onScanInterrupt");
    }

    @Override
    public boolean isScanning() {
        // Reflects pending requests, not the platform scan state.
        return mRequests.size() > 0 ? true : false;
    }

    /**
     * Holds the scanner weakly so queued delayed messages do not keep it alive; once it is
     * collected, messages are ignored.
     */
    private static class ScannerHandler extends Handler {
        WeakReference<BleScanner> scannerReference;

        public ScannerHandler(BleScanner scanner) {
            super(Looper.getMainLooper());
            this.scannerReference = new WeakReference<>(scanner);
        }

        @Override
        public void handleMessage(Message msg) {
            BleScanner scanner = scannerReference.get();
            if (scanner == null) {
                return;
            }
            // Only timeout messages are handled; other codes are ignored.
            if (msg.what == HANDLE_TIMEOUT) {
                scanner.onScanTimeout((AbsScanRequest) msg.obj);
            }
        }
    }
}
