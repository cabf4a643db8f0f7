/*
 * Base scanner that keeps found devices in a concurrent LRU cache built with capacity 100, keyed
 * by a request-supplied map key. It also gives subclasses a way to run callbacks on the main
 * thread.
 */
package com.didi.bike.bluetooth.easyble.scanner;

import android.os.Handler;
import android.os.Looper;

import com.didi.bike.bluetooth.easyble.scanner.model.BleDevice;
import com.didi.bike.bluetooth.easyble.util.ConcurrentLruCache;

public abstract class AbsScanner implements IScanner {

    private static final String TAG = "AbsScanner";

    ConcurrentLruCache<String, BleDevice> mCacheDevices = new ConcurrentLruCache<>(100);
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs the task inline when already on the main looper; otherwise it posts the task, so it
     * then runs later rather than before this method returns.
     */
    protected void onUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    @Override
    public void clear() {
        mCacheDevices.clear();
    }

    /**
     * Only the first device seen under a key is kept, so later sightings with a newer RSSI do not
     * replace it; entries without a BluetoothDevice or key are skipped.
     */
    protected void cacheDevice(String mapKey, BleDevice scanDevice) {
        if (scanDevice.getDevice() == null) {
            return;
        }
        if (mapKey == null) {
            return;
        }
        if (!mCacheDevices.containsKey(mapKey)) {
            mCacheDevices.put(mapKey, scanDevice);
        }
    }

    /**
     * Subclasses report their own state; the base answer is always false.
     */
    @Override
    public boolean isScanning() {
        return false;
    }

}
