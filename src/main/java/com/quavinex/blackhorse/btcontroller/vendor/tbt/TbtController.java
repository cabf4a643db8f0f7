/*
 * Drives lock hardware over Bluetooth through LockKit and EasyBle. lock, unlock, tempLock and
 * tempUnlock each copy the caller's key and id into a TbitScanRequest, find that lock, then run
 * the matching lock action, reporting the "scan" and "connect" steps with elapsed milliseconds
 * through StepResultCallback and ending with onSuccess or with onFail carrying PARAM_ERROR_CODE.
 * preScan fills mCacheDevices so that lock and unlock can skip scanning when a cached device
 * matches the request. mStartTime is one field shared by all operations, reset when each starts
 * and again before each lock action.
 */
package com.quavinex.blackhorse.btcontroller.vendor.tbt;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.constant.BleResponse;
import com.didi.bike.bluetooth.easyble.scanner.model.BleDevice;
import com.didi.bike.bluetooth.easyble.scanner.model.BleScanCallback;
import com.didi.bike.bluetooth.lockkit.LockKit;
import com.didi.bike.bluetooth.lockkit.lock.tbit.TbitLock;
import com.didi.bike.bluetooth.lockkit.lock.tbit.request.TbitScanRequest;
import com.didi.bike.bluetooth.lockkit.task.IBleTask;
import com.didi.bike.bluetooth.lockkit.task.OnTasksListener;
import com.quavinex.blackhorse.btcontroller.BTController;
import com.quavinex.blackhorse.btcontroller.Params;
import com.quavinex.blackhorse.btcontroller.ResultCallback;
import com.quavinex.blackhorse.btcontroller.StepResultCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TbtController implements BTController {

    /**
     * Scan time limit passed to EasyBle.startScan for lock operations: 1000 * 10 = 10000, twice
     * the pre-scan limit.
     */
    private static final long TIMEOUT = 1000 * 10;

    /**
     * Shorter limit for preScan: 1000 * 5 = 5000.
     */
    private static final long PRE_SCAN_TIMEOUT = 1000 * 5;

    /**
     * getLocation returns this same array instance, not a copy, holding {0, 0} as initialised.
     */
    private double[] location = {0, 0};

    /**
     * Devices from the most recent preScan, one entry per equal device, cleared when each preScan
     * starts. CopyOnWriteArrayList iterators work on a snapshot, so findPreScanCache can loop
     * while the pre-scan callback is still adding.
     */
    private List<BleDevice> mCacheDevices = new CopyOnWriteArrayList<>();

    /**
     * Start of the current timing window in milliseconds; each step report subtracts it from the
     * current time. Every operation overwrites it, so overlapping operations share one clock.
     */
    private long mStartTime;

    @Override
    public void init(Context context) {
        LockKit.init(context);
    }

    /**
     * params must not be null; a missing PARAM_KEY or PARAM_ID yields a null string that is passed
     * on as is. If a pre-scanned device matches, no scan starts and the scan callback set below is
     * never invoked.
     */
    @Override
    public void unlock(Bundle params, StepResultCallback callback) {
        String key = params.getString(Params.PARAM_KEY);
        String did = params.getString(Params.PARAM_ID);

        // The request is built from a Bundle using the names "encrypt_key" and "ble_id", so the
        // caller's values are copied across under those keys.
        Bundle bundle = new Bundle();
        bundle.putString("encrypt_key", key);
        bundle.putString("ble_id", did);

        // The "scan" step is timed from here, before the cache lookup, so a cache hit reports only
        // the time spent up to the lookup.
        mStartTime = System.currentTimeMillis();
        TbitScanRequest request = new TbitScanRequest(bundle);
        request.setScanCallback(new BleScanCallback<TbitLock>() {
            // The scan ran out its time limit: report a failed "scan" step first, then onFail with
            // the SCAN_TIMEOUT code.
            @Override
            public void onScanTimeout() {
                Bundle errorMsg = new Bundle();
                errorMsg.putInt(Params.PARAM_ERROR_CODE, BleResponse.SCAN_TIMEOUT.code);
                callback.onStepFail("scan", System.currentTimeMillis() - mStartTime);
                callback.onFail(errorMsg);
            }

            @Override
            public void onScanFounded(final TbitLock device) {
                onLockFoundForOpen(device, callback);
            }

            @Override
            public void onScanInterrupt(BleResponse response) {
                // A null or SUCCEED response is not treated as a failure and produces no callback;
                // any other response fails the "scan" step and passes its code to onFail.
                if (response == null || response == BleResponse.SUCCEED) {
                    return;
                }
                Bundle errorMsg = new Bundle();
                errorMsg.putInt(Params.PARAM_ERROR_CODE, response.code);
                callback.onStepFail("scan", System.currentTimeMillis() - mStartTime);
                callback.onFail(errorMsg);
            }
        });

        // Reuses a matching device from the last preScan, if any, so the lock is reached without a
        // new scan.
        TbitLock preScan = findPreScanCache(request);

        if (preScan == null) {
            // Not cached: scan for up to TIMEOUT, with results arriving through the callback set
            // above.
            EasyBle.startScan(request, TIMEOUT);
        }else {
            onLockFoundForOpen(preScan, callback);
        }
    }

    /**
     * Same flow as unlock, including the pre-scan cache lookup, but it ends in closeLock through
     * onLockFoundForClose instead of openLock.
     */
    @Override
    public void lock(Bundle params, StepResultCallback callback) {
        String key = params.getString(Params.PARAM_KEY);
        String did = params.getString(Params.PARAM_ID);

        Bundle bundle = new Bundle();
        bundle.putString("encrypt_key", key);
        bundle.putString("ble_id", did);

        mStartTime = System.currentTimeMillis();
        TbitScanRequest request = new TbitScanRequest(bundle);
        request.setScanCallback(new BleScanCallback<TbitLock>() {
            @Override
            public void onScanTimeout() {
                Bundle errorMsg = new Bundle();
                errorMsg.putInt(Params.PARAM_ERROR_CODE, BleResponse.SCAN_TIMEOUT.code);
                callback.onStepFail("scan", System.currentTimeMillis() - mStartTime);
                callback.onFail(errorMsg);
            }

            @Override
            public void onScanFounded(TbitLock device) {
                onLockFoundForClose(device, callback);
            }

            @Override
            public void onScanInterrupt(BleResponse response) {
                if (response == null || response == BleResponse.SUCCEED) {
                    return;
                }
                Bundle errorMsg = new Bundle();
                errorMsg.putInt(Params.PARAM_ERROR_CODE, response.code);
                callback.onStepFail("scan", System.currentTimeMillis() - mStartTime);
                callback.onFail(errorMsg);
            }
        });

        TbitLock preScan = findPreScanCache(request);

        if (preScan == null) {
            EasyBle.startScan(request, TIMEOUT);
        }else {
            onLockFoundForClose(preScan, callback);
        }
    }

    /**
     * Unlike unlock and lock, this always starts a fresh scan without the pre-scan cache, and a
     * found device reports no "scan" step and keeps mStartTime, so the "connect" time includes
     * scanning.
     */
    @Override
    public void tempLock(Bundle params, final StepResultCallback callback) {
        String key = params.getString(Params.PARAM_KEY);
        String did = params.getString(Params.PARAM_ID);

        Bundle bundle = new Bundle();
        bundle.putString("encrypt_key", key);
        bundle.putString("ble_id", did);

        mStartTime = System.currentTimeMillis();
        TbitScanRequest request = new TbitScanRequest(bundle);
        request.setScanCallback(new BleScanCallback<TbitLock>() {
            @Override
            public void onScanTimeout() {
                Bundle errorMsg = new Bundle();
                errorMsg.putInt(Params.PARAM_ERROR_CODE, BleResponse.SCAN_TIMEOUT.code);
                callback.onStepFail("scan", System.currentTimeMillis() - mStartTime);
                callback.onFail(errorMsg);
            }

            @Override
            public void onScanFounded(TbitLock device) {
                // A null device is reported only through onFail with the SCAN_TIMEOUT code, with
                // no step callback.
                if (device == null) {
                    Bundle errorMsg = new Bundle();
                    errorMsg.putInt(Params.PARAM_ERROR_CODE, BleResponse.SCAN_TIMEOUT.code);
                    callback.onFail(errorMsg);
                    return;
                }

                // tempLock runs a task sequence on the found lock; only tasks named "connect" are
                // forwarded as steps, and the overall result arrives through onSuccess or onFail.
                device.tempLock(new OnTasksListener() {
                    @Override
                    public void onSuccess() {
                        callback.onSuccess(new Bundle());
                    }


                    @Override
                    public void onFail(BleResponse fail) {
                        if (fail == null) return;
                        Bundle errorMsg = new Bundle();
                        errorMsg.putInt(Params.PARAM_ERROR_CODE, fail.code);
                        callback.onFail(errorMsg);
                    }

                    @Override
                    public void onTaskSuccess(IBleTask curTask) {
                        if (curTask == null)return;
                        if (TextUtils.equals("connect", curTask.getName())) {
                            callback.onStepSuccess(curTask.getName(), System.currentTimeMillis() - mStartTime);
                        }
                    }

                    @Override
                    public void onTaskFail(IBleTask curTask) {
                        if (curTask == null)return;
                        if (TextUtils.equals("connect", curTask.getName())) {
                            callback.onStepFail(curTask.getName(), System.currentTimeMillis() - mStartTime);
                        }
                    }
                });
            }

            @Override
            public void onScanInterrupt(BleResponse response) {
                if (response == null || response == BleResponse.SUCCEED) {
                    return;
                }
                Bundle errorMsg = new Bundle();
                errorMsg.putInt(Params.PARAM_ERROR_CODE, response.code);
                callback.onStepFail("scan", System.currentTimeMillis() - mStartTime);
                callback.onFail(errorMsg);
            }
        });

        EasyBle.startScan(request, TIMEOUT);
    }

    /**
     * Scans afresh like tempLock, but reports the "scan" step and restarts the clock before
     * tempUnLock, giving the same step timing as unlock.
     */
    @Override
    public void tempUnlock(Bundle params, final StepResultCallback callback) {
        String key = params.getString(Params.PARAM_KEY);
        String did = params.getString(Params.PARAM_ID);

        Bundle bundle = new Bundle();
        bundle.putString("encrypt_key", key);
        bundle.putString("ble_id", did);

        mStartTime = System.currentTimeMillis();
        TbitScanRequest request = new TbitScanRequest(bundle);
        request.setScanCallback(new BleScanCallback<TbitLock>() {
            @Override
            public void onScanTimeout() {
                Bundle errorMsg = new Bundle();
                errorMsg.putInt(Params.PARAM_ERROR_CODE, BleResponse.SCAN_TIMEOUT.code);
                callback.onStepFail("scan", System.currentTimeMillis() - mStartTime);
                callback.onFail(errorMsg);
            }

            @Override
            public void onScanFounded(TbitLock device) {
                // The "scan" step is reported as successful before the null check, so a null
                // device yields onStepSuccess followed by onFail.
                callback.onStepSuccess("scan", System.currentTimeMillis() - mStartTime);
                if (device == null) {
                    Bundle errorMsg = new Bundle();
                    errorMsg.putInt(Params.PARAM_ERROR_CODE, BleResponse.SCAN_TIMEOUT.code);
                    callback.onFail(errorMsg);
                    return;
                }
                // Restart the clock so the "connect" step measures only the time since the unlock
                // action began.
                mStartTime = System.currentTimeMillis();
                device.tempUnLock(new OnTasksListener() {
                    @Override
                    public void onSuccess() {
                        callback.onSuccess(new Bundle());
                    }


                    @Override
                    public void onFail(BleResponse fail) {
                        if (fail == null) return;
                        Bundle errorMsg = new Bundle();
                        errorMsg.putInt(Params.PARAM_ERROR_CODE, fail.code);
                        callback.onFail(errorMsg);
                    }

                    @Override
                    public void onTaskSuccess(IBleTask curTask) {
                        if (curTask == null)return;
                        if (TextUtils.equals("connect", curTask.getName())) {
                            callback.onStepSuccess(curTask.getName(), System.currentTimeMillis() - mStartTime);
                        }
                    }

                    @Override
                    public void onTaskFail(IBleTask curTask) {
                        if (curTask == null)return;
                        if (TextUtils.equals("connect", curTask.getName())) {
                            callback.onStepFail(curTask.getName(), System.currentTimeMillis() - mStartTime);
                        }
                    }
                });
            }

            @Override
            public void onScanInterrupt(BleResponse response) {
                if (response == null || response == BleResponse.SUCCEED) {
                    return;
                }
                Bundle errorMsg = new Bundle();
                errorMsg.putInt(Params.PARAM_ERROR_CODE, response.code);
                callback.onStepFail("scan", System.currentTimeMillis() - mStartTime);
                callback.onFail(errorMsg);
            }
        });

        EasyBle.startScan(request, TIMEOUT);
    }

    @Override
    public void command(Bundle params, ResultCallback callback) {

    }

    @Override
    public void getInfo(ResultCallback callback) {

    }

    @Override
    public double[] getLocation() {
        return location;
    }

    @Override
    public void setDebug(boolean isDebug) {
        LockKit.setIsDebug(isDebug);
    }

    /**
     * Delegates to EasyBle.disconnectAll rather than closing one specific lock.
     */
    @Override
    public void disconnect() {
        EasyBle.disconnectAll();
    }

    /**
     * Drops the previous cache and starts a scan limited to PRE_SCAN_TIMEOUT with
     * TbitPreScanRequest, so mCacheDevices fills as devices are found. Timeouts and interruptions
     * are ignored, so no signal marks the end, and a lock or unlock called before a device arrives
     * falls back to its own scan.
     */
    @Override
    public void preScan() {
        mCacheDevices.clear();
        TbitPreScanRequest request = new TbitPreScanRequest();
            request.setScanCallback(new BleScanCallback<BleDevice>() {
                @Override
                public void onScanTimeout() { }

                @Override
                public void onScanFounded(BleDevice device) {
                    // Skips a device equal to one already cached, so repeated reports of an equal
                    // device leave one entry.
                    if (!mCacheDevices.contains(device)) {
                        mCacheDevices.add(device);
                    }
                }

                @Override
                public void onScanInterrupt(BleResponse response) { }
            });
        EasyBle.startScan(request, PRE_SCAN_TIMEOUT);
    }

    /**
     * Used by unlock for both cached and scanned devices. Example: a lock found 1200 ms after
     * unlock began reports onStepSuccess("scan", 1200); if its connect task ends 800 ms after
     * openLock starts, onStepSuccess("connect", 800) follows, then onSuccess with an empty Bundle.
     */
    private void onLockFoundForOpen(TbitLock device, final StepResultCallback callback) {
        callback.onStepSuccess("scan", System.currentTimeMillis() - mStartTime);
        // A null device fails the operation with the SCAN_TIMEOUT code, after the scan step was
        // already reported as successful.
        if (device == null) {
            Bundle errorMsg = new Bundle();
            errorMsg.putInt(Params.PARAM_ERROR_CODE, BleResponse.SCAN_TIMEOUT.code);
            callback.onFail(errorMsg);
            return;
        }

        //开锁
        mStartTime = System.currentTimeMillis();
        // The clock was just restarted, so step times from here measure only the open action;
        // tasks not named "connect" are not forwarded.
        device.openLock(new OnTasksListener() {
            @Override
            public void onSuccess() {
                callback.onSuccess(new Bundle());
            }


            @Override
            public void onFail(BleResponse fail) {
                // A null failure response returns without any callback to the caller.
                if (fail == null) return;
                Bundle errorMsg = new Bundle();
                errorMsg.putInt(Params.PARAM_ERROR_CODE, fail.code);
                callback.onFail(errorMsg);
            }

            @Override
            public void onTaskSuccess(IBleTask curTask) {
                if (curTask == null)return;
                if (TextUtils.equals("connect", curTask.getName())) {
                    callback.onStepSuccess(curTask.getName(), System.currentTimeMillis() - mStartTime);
                }
            }

            @Override
            public void onTaskFail(IBleTask curTask) {
                if (curTask == null)return;
                if (TextUtils.equals("connect", curTask.getName())) {
                    callback.onStepFail(curTask.getName(), System.currentTimeMillis() - mStartTime);
                }
            }
        });
    }

    /**
     * Close counterpart of onLockFoundForOpen, used by lock for both cached and scanned devices,
     * with the same step reporting, null handling and clock reset but running closeLock.
     */
    private void onLockFoundForClose(TbitLock device, final StepResultCallback callback) {
        callback.onStepSuccess("scan", System.currentTimeMillis() - mStartTime);
        if (device == null) {
            Bundle errorMsg = new Bundle();
            errorMsg.putInt(Params.PARAM_ERROR_CODE, BleResponse.SCAN_TIMEOUT.code);
            callback.onFail(errorMsg);
            return;
        }
        //关锁
        mStartTime = System.currentTimeMillis();
        device.closeLock(new OnTasksListener() {
            @Override
            public void onSuccess() {
                callback.onSuccess(new Bundle());
            }


            @Override
            public void onFail(BleResponse fail) {
                if (fail == null) return;
                Bundle errorMsg = new Bundle();
                errorMsg.putInt(Params.PARAM_ERROR_CODE, fail.code);
                callback.onFail(errorMsg);
            }

            @Override
            public void onTaskSuccess(IBleTask curTask) {
                if (curTask == null)return;
                if (TextUtils.equals("connect", curTask.getName())) {
                    callback.onStepSuccess(curTask.getName(), System.currentTimeMillis() - mStartTime);
                }
            }

            @Override
            public void onTaskFail(IBleTask curTask) {
                if (curTask == null)return;
                if (TextUtils.equals("connect", curTask.getName())) {
                    callback.onStepFail(curTask.getName(), System.currentTimeMillis() - mStartTime);
                }
            }
        });
    }

    /**
     * Asks the new request whether each cached device is its target, in cache order, and returns
     * the first match wrapped as a TbitLock through wrapTargetDevice. It returns null when the
     * cache is empty or nothing matches. The match test is TbitScanRequest.isTargetDevice.
     */
    private TbitLock findPreScanCache(TbitScanRequest request) {

        for (BleDevice d: mCacheDevices) {
            if (request.isTargetDevice(d)) {
                return request.wrapTargetDevice(d);
            }
        }

        return null;

    }
}
