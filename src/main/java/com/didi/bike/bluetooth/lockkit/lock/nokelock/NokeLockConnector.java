package com.didi.bike.bluetooth.lockkit.lock.nokelock;

import android.os.Bundle;

import com.didi.bike.bluetooth.easyble.result.BleError;
import com.didi.bike.bluetooth.lockkit.task.TaskCallback;

/**
 * Finds the lock that the options name ("ble_id", with its "encrypt_key", "open_pwd" and
 * "open_lock_number"), connects it and fetches its token, and tells the listener.
 */
public class NokeLockConnector {
    private long timeout = 10000L;
    private boolean fallbackToDirect;

    /**
     * @param timeout          how long the scan looks for the lock, in ms
     * @param fallbackToDirect whether a lock not found by the scan is connected by its address
     */
    public void setTimeout(long timeout, boolean fallbackToDirect) {
        this.timeout = timeout;
        this.fallbackToDirect = fallbackToDirect;
    }

    public void connect(Bundle options, final NokeLockListener listener) {
        NokeLockScanner scanner = new NokeLockScanner();
        scanner.setScanConfig(timeout, fallbackToDirect);
        scanner.findLock(options, new NokeLockScanner.Callback() {
            @Override
            public void onError(BleError error) {
                listener.onError(error);
            }

            @Override
            public void onLockFound(final NokeLock lock) {
                if (lock == null) {
                    listener.onError(BleError.DEVICE_NOT_FOUND);
                    return;
                }
                lock.preConnect(new TaskCallback() {
                    @Override
                    public void onQueueEmpty() {
                        listener.onConnected(lock);
                    }

                    @Override
                    public void onError(BleError error) {
                        listener.onError(error);
                    }
                });
            }
        });
    }

    /**
     * Told once whether the lock is connected. Callers name the pair in several ways (onConnected
     * or onLockReady or onSuccess, onError or onConnectFailed or onLockFailed or onFail); each
     * name hands on to the next, so the one a caller overrides is the one called.
     */
    public interface NokeLockListener {
        default void onConnected(NokeLock lock) {
            onLockReady(lock);
        }

        default void onLockReady(NokeLock lock) {
            onSuccess(lock);
        }

        default void onSuccess(NokeLock lock) {
        }

        default void onError(BleError error) {
            onConnectFailed(error);
        }

        default void onConnectFailed(BleError error) {
            onLockFailed(error);
        }

        default void onLockFailed(BleError error) {
            onFail(error);
        }

        default void onFail(BleError error) {
        }
    }
}
