package com.didi.openble.scan;

import android.os.Handler;
import android.os.Looper;

import com.didi.bike.bluetooth.easyble.util.ConcurrentLruCache;
import com.didi.openble.scan.model.ScanResult2;

/**
 * Base class for BLE scanner implementations. Caches scan results by filter name.
 */
public abstract class AbstractScanner implements Scanner {

    /**
     * Cache for scan results, keyed by filter name.
     */
    ConcurrentLruCache<String, ScanResult2> cache = new ConcurrentLruCache<>(100);
    /**
     * Bound to the main looper, so posted scan callbacks always run on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Executes the given runnable on the main thread.
     *
     * @param runnable The runnable to be executed.
     */
    protected void runOnMainThread(Runnable runnable) {
        // Runs inline when already on the main thread, keeping callback order instead of deferring
        // it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Caches the given scan result unless the key is already present.
     *
     * @param name The key to cache the result under.
     * @param result The scan result to cache.
     */
    protected void cacheResult(String name, ScanResult2 result) {
        // Results without a device and null keys are never cached.
        if (result.getDevice() == null || name == null) {
            return;
        }

        // The first result for a name is kept; later matches do not replace it.
        if (!cache.containsKey(name)) {
            cache.put(name, result);
        }
    }
}
