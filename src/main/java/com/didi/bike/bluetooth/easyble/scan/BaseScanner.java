package com.didi.bike.bluetooth.easyble.scan;

import android.os.Handler;
import android.os.Looper;

import com.didi.bike.bluetooth.easyble.scan.result.ScanDevice;
import com.didi.bike.bluetooth.easyble.util.ConcurrentLruCache;

public abstract class BaseScanner implements ScanController {

	/**
	 * Keeps at most 100 scanned devices, keyed by filter key.
	 */
	ConcurrentLruCache<String, ScanDevice> cache = new ConcurrentLruCache<>(100);

	/**
	 * The same cache under the name the scanners read it by.
	 */
	final ConcurrentLruCache<String, ScanDevice> deviceCache = cache;

	private Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Runs inline when already on the main thread, keeping call order. Otherwise it is queued on
	 * the main looper.
	 */
	protected void runOnMainThread(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			mainHandler.post(runnable);
		}
	}

	/**
	 * Results without a device or key are not cached. The first result for a key wins, and later
	 * ones never replace it.
	 */
	protected void cacheResult(String key, ScanDevice result) {
		if (result.getDevice() != null) {
			if (key == null) {
				return;
			}
			if (!cache.containsKey(key)) {
				cache.put(key, result);
			}
		}
	}

	/**
	 * A device found for a filter key goes into the cache; cacheResult under the scanners' name.
	 */
	protected void notifyAddressFound(String key, ScanDevice result) {
		cacheResult(key, result);
	}

	protected void postCallback(Runnable runnable) {
		runOnMainThread(runnable);
	}
}
