/*
 * Shared base for the scanners: it keeps a cache of found devices keyed by each request's map key,
 * and a helper that runs callbacks on the main thread. Subclasses feed matches into cacheDevice so
 * later cached requests can skip the radio scan.
 */
package com.didi.openble.ble.scanner;

import android.os.Handler;
import android.os.Looper;

import com.didi.openble.ble.scanner.model.BleDevice;
import com.didi.bike.bluetooth.easyble.util.ConcurrentLruCache;

public abstract class AbsScanner implements IScanner {

    private static final String TAG = "AbsScanner";
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Built with 100 as its constructor argument; clear() empties it.
     */
    ConcurrentLruCache<String, BleDevice> mCacheDevices;

    public AbsScanner() {
        mCacheDevices = new ConcurrentLruCache<>(100);
    }

    /**
     * Runs the action inline when already on the main thread; otherwise it posts the action to a
     * main-looper handler, so callers always reach the main thread.
     */
    protected void onUIThread(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mHandler.post(action);
        }
    }

    @Override
    public boolean isScanning(){
        // Default for scanners that track no requests; the radio scanners override it.
        return false;
    }

    @Override
    public void clear(){
        mCacheDevices.clear();
    }

    /**
     * 加入到缓存
     *
     * @param mapKey
     * @param device
     */
    protected void cacheDevice(String mapKey, BleDevice device) {
        // Devices with no BluetoothDevice, or calls with a null key, are never cached; the first
        // device stored for a key is kept, and later finds do not replace it.
        if (device.getDevice() == null) {
            return;
        }
        if (mapKey == null) {
            return;
        }
        if (!mCacheDevices.containsKey(mapKey)) {
            mCacheDevices.put(mapKey, device);
        }
    }
}
