/*
 * Watches the gaps between location fixes on a background thread and reports an estimated fix time
 * while fixes are missing or too inaccurate, so callers can position from a simulated track. start
 * checks for a location permission and then replaces any live watcher thread; onLocationChange
 * forwards fixes to it, and stop ends it. The watcher switches between a GPS-OK status and a
 * GPS-not-valid status and reports each change. While in the OK status, it also reports when the
 * last good fix is over 1.1 seconds old. The watcher object's monitor guards its state and also
 * wakes its loop.
 */
package com.didi.hawiinav.core.engine.car;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.map.location.LocationResult;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

public final class TunnelSimulator {

    /**
     * onSimulate and onGpsWeak receive the last good fix's timestamp advanced by the time since it
     * arrived. onStatusChange may run on the watcher thread or on the thread that calls
     * onLocationChange.
     */
    public interface TunnelSimulateCallback {
        /**
         * 当前Gps信号正常，gps点不以虚拟轨迹进行定位
         */
        int STATUS_GPS_OK = 1;

        /**
         * 当前Gps信号不正常，gps点以虚拟轨迹进行定位
         */
        int STATUS_GPS_NOT_VALID = 2;

        void onSimulate(long t);

        void onGpsWeak(long t);

        void onStatusChange(int status);
    }

    private static void log(String msg) {
        HWLog.d(1, "TunnelSimulator", msg);
    }

    private final Context context;
    private GpsSignalWatcher watcher;
    private volatile boolean started = false;

    public TunnelSimulator(final Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void start() {
        // A permission check that throws counts as missing permission; start then returns without
        // a watcher and leaves started unchanged.
        boolean hasPerm = true;
        try {
            int fine = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            int coars = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
            if (fine != PackageManager.PERMISSION_GRANTED && coars != PackageManager.PERMISSION_GRANTED) {
                HWLog.e(1, "TunnelSimulator", this + "Failed to get ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION permission");
                hasPerm = false;
            }
        } catch (Exception e) {
            hasPerm = false;
        }
        if (!hasPerm) {
            return;
        }
        try {
            // An older watcher that is still alive is told to stop before a new one replaces it.
            if (watcher != null && watcher.isAlive()) {
                watcher.shutdown();
            }
            watcher = new GpsSignalWatcher(this);
            watcher.start();
            log(this + " started.");
            started = true;
        } catch (Exception e) {
            log(this + "Failed requestLocation of GPS " + e.getMessage());
            e.printStackTrace();
        }
    }

    public synchronized void stop() {
        // started is cleared even when no watcher is alive. The watcher field is kept, so fixes
        // are still forwarded, and onLocation drops them once the thread has ended.
        started = false;
        if (watcher != null && watcher.isAlive()) {
            watcher.shutdown();
        }
    }

    public void onLocationChange(final LocationResult location) {
        if (this.watcher != null) {
            watcher.onLocation(location);
        }
    }

    public synchronized boolean isStart() {
        return started;
    }

    public void setSimulateCallback(TunnelSimulateCallback simulateCallback) {
        // Only the current watcher gets the callback; a watcher created by a later start has none
        // until this is called again.
        if (this.watcher != null) {
            this.watcher.setSimulateCallback(simulateCallback);
        }
    }

    private static final class GpsSignalWatcher extends Thread {
        private static final AtomicInteger threadCounter = new AtomicInteger(0);

        /**
         * Read once when the class loads, with 70 as the default.
         */
        private static final int accuracyThreshold = ApolloHawaii.getTunnelSimulateGpsAccuracyThreshold(70);
        private volatile boolean running = true;

        /**
         * Set when onSimulate ran in the current pass, so that pass skips the onGpsWeak report.
         */
        private boolean simulating = false;
        /**
         * Starts at 0, which is neither status, so the first updateStatus always counts as a
         * change.
         */
        private int status = 0;
        /**
         * -1 means no good fix since the last invalidation.
         */
        private volatile long lastGpsTime = -1;
        /**
         * Index 0 is the local time when the last good fix arrived, and index 1 is that fix's own
         * timestamp. A fix stamped 1000 that arrived at local 5000 gives 1000 + (7500 - 5000) =
         * 3500 at local 7500.
         */
        private final long[] gpsTimes = new long[2];
        private TunnelSimulateCallback simulateCallback;
        private final WeakReference<TunnelSimulator> simulatorRef;

        GpsSignalWatcher(TunnelSimulator simulator) {
            super("GPSSignalWatcher" + threadCounter.getAndIncrement());
            this.simulatorRef = new WeakReference<TunnelSimulator>(simulator);
        }

        @Override
        public void run() {
            updateStatus(TunnelSimulateCallback.STATUS_GPS_NOT_VALID, "Initial Status as STATUS_GPS_NOT_VALID");

            try {
                synchronized (this) {
                    // Waits up to 5 seconds before looping; a notifyAll ends the wait early. An
                    // interrupt here restores the flag, so the next wait in the loop throws and
                    // the thread ends.
                    wait(5000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }

            while (running) {
                synchronized (this) {
                    simulating = false;
                    try {
                        // gps 时间差太多，回调接口
                        switch (status) {
                            case TunnelSimulateCallback.STATUS_GPS_OK:
                                // 当前GPS信号正常时，如果gps时间与当前时间差超出阈值，则切换到异常状态
                                if (HWSystem.currentTime() - lastGpsTime > 5000) {
                                    updateStatus(TunnelSimulateCallback.STATUS_GPS_NOT_VALID, "GPS Location timeout");
                                    lastGpsTime = -1;
                                    continue;
                                }
                                break;
                            case TunnelSimulateCallback.STATUS_GPS_NOT_VALID:
                                // GPS不正常，如果已经收到新的GPS，则切换到gps正常状态
                                if (lastGpsTime != -1) {
                                    updateStatus(TunnelSimulateCallback.STATUS_GPS_OK, "Received GPS Location.");
                                    // 不能break，需要绕过isGpsWeak回调，再次进入循环以状态STATUS_GPS_OK处理
                                    continue;
                                } else {
                                    // GPS不正常仍然调用TunnelSimulateCallback
                                    if (simulateCallback != null) {
                                        simulating = true;
                                        simulateCallback.onSimulate(gpsTimes[1] + (HWSystem.currentTime() - gpsTimes[0]));
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        // Only reached in the OK status with a callback. Between 1.1 and 5 seconds
                        // without a fix, this reports a weak signal each pass.
                        if (!simulating) {
                            if (isGpsWeak() && simulateCallback != null) {
                                simulateCallback.onGpsWeak(gpsTimes[1] + (HWSystem.currentTime() - gpsTimes[0]));
                            }
                        }
                        // Sleeps up to one second between checks; onLocation wakes it early. The
                        // interrupt from shutdown makes this throw and ends the loop.
                        wait(1000);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        }

        void shutdown() {
            // The simulator is read only for the log line and may be null once collected.
            TunnelSimulator simulator = simulatorRef.get();
            log(simulator + "Shutdown");
            running = false;
            interrupt();
        }


        /**
         * 当Gps信号回调时调用
         */
        void onLocation(LocationResult location) {
            synchronized (this) {
                // Fixes that arrive before the thread starts or after it ends are dropped.
                if (!isAlive()) {
                    return;
                }
                // A fix less accurate than the threshold, 70 by default, counts as invalid, clears
                // the last fix time and does not refresh the fix timestamps.
                if (location.accuracy > accuracyThreshold) {
                    updateStatus(TunnelSimulateCallback.STATUS_GPS_NOT_VALID, "GPS accuracy > "
                            + accuracyThreshold + ".");
                    lastGpsTime = -1;
                    return;
                }
                // A good fix records the local arrival time for the timeout check and for the
                // elapsed-time estimate.
                lastGpsTime = HWSystem.currentTime();
                gpsTimes[0] = HWSystem.currentTime();
                gpsTimes[1] = location.timestamp;
                // Re-entering the monitor already held is allowed; notifyAll wakes the loop so the
                // new fix is handled at once.
                synchronized (this) {
                    notifyAll();
                }
            }
        }

        /**
         * gps是否因为超时导致信号差
         */
        boolean isGpsWeak() {
            // Before any fix, gpsTimes[0] is 0, so this is true at once.
            return (HWSystem.currentTime() - gpsTimes[0]) > 1100;
        }

        synchronized void setSimulateCallback(TunnelSimulateCallback simulateCallback) {
            this.simulateCallback = simulateCallback;
        }

        private void updateStatus(int status, String reason) {
            // Any value other than 1 or 2 throws.
            if (status < TunnelSimulateCallback.STATUS_GPS_OK || status > TunnelSimulateCallback.STATUS_GPS_NOT_VALID) {
                throw new IllegalArgumentException("Status should be greater or equal to STATUS_GPS_OK and less or equal to STATUS_GPS_NOT_VALID");
            }

            // Only a real change is logged and reported, so repeated inaccurate fixes do not
            // repeat onStatusChange.
            if (this.status != status) {
                String statusDesc = null;
                switch (status) {
                    case TunnelSimulateCallback.STATUS_GPS_OK:
                        statusDesc = "STATUS_GPS_OK";
                        break;
                    case TunnelSimulateCallback.STATUS_GPS_NOT_VALID:
                        statusDesc = "STATUS_GPS_NOT_VALID";
                        break;
                    default:
                        break;
                }
                HWLog.i("TunnelSimulator", "MoveStatus to " + statusDesc + " because of " + reason);
                this.status = status;
                if (simulateCallback != null) {
                    simulateCallback.onStatusChange(status);
                }
                // notifyAll needs the monitor; calls from onLocation already hold it, while the
                // first call in run does not.
                synchronized (this) {
                    notifyAll();
                }
            }
        }

    }
}
