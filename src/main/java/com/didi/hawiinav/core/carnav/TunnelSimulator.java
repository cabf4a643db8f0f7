/*
 * Watches GPS fix arrival on a background thread and, when fixes stop or are too inaccurate,
 * reports a simulated time. That time is the last good fix's own timestamp plus the wall-clock
 * time elapsed since it arrived. TunnelSimulator owns the thread: start checks location permission
 * and replaces any live watcher, stop shuts it down, and onGpsLocation feeds it fixes. The watcher
 * alternates between an OK status and a not-valid status. Its loop wakes about once a second, or
 * early when a fix arrives or the status changes, and reports status changes and simulated times
 * through a TunnelListener.
 */
package com.didi.hawiinav.core.carnav;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.map.location.GpsLocation;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

public final class TunnelSimulator {

    private final Context appContext;

    private volatile boolean running = false;

    public TunnelSimulator(Context context) {
        // Only the application context is held, so no shorter-lived context is retained.
        this.appContext = context.getApplicationContext();
    }

    private GpsWatcher watcher;

    /**
     * A permission check that throws counts as not granted, and nothing starts. running becomes
     * true only after the new thread has started.
     */
    public synchronized void start() {
        boolean shouldStart = false;
        try {
            if (ActivityCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                shouldStart = true;
            } else {
                HWLog.warn(1, "TunnelSimulator", this + "Failed to get ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION permission");
            }
        } catch (Exception ignored) {
        }

        if (!shouldStart) {
            return;
        }

        try {
            if (watcher != null && watcher.isAlive()) {
                watcher.shutdown();
            }

            watcher = new GpsWatcher(this);
            watcher.start();

            logMessage(this + " started.");
            running = true;
        } catch (Exception e) {
            logMessage(this + "Failed requestLocation of GPS " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The watcher reference is kept; once its thread has ended, onGpsLocation on it returns
     * without effect.
     */
    public synchronized void stop() {
        running = false;

        if (watcher != null && watcher.isAlive()) {
            watcher.shutdown();
        }
    }

    public void onGpsLocation(final GpsLocation location) {
        if (watcher != null) {
            watcher.onGpsLocation(location);
        }
    }

    public synchronized boolean isRunning() {
        return running;
    }

    /**
     * The listener goes to the current watcher only. A listener set before start is dropped, and
     * each start creates a watcher with no listener, so this must be called again after every
     * start.
     */
    public void setListener(final TunnelListener listener) {
        if (watcher != null) {
            watcher.setListener(listener);
        }
    }

    private static final class GpsWatcher extends Thread {

        private static final int STATUS_GPS_OK = 1;

        private static final int STATUS_GPS_NOT_VALID = 2;

        private final WeakReference<TunnelSimulator> owner;

        private TunnelListener listener;

        /**
         * This is cleared by shutdown to end the loop. It is separate from the outer class's
         * running flag.
         */
        private volatile boolean running = true;

        /**
         * This records whether the current pass already delivered onSimulatedTime, which
         * suppresses the fallback report in the same pass.
         */
        private boolean notified = false;

        /**
         * The value 0 is the status until run moves it to not-valid; changeStatus only accepts 1
         * or 2.
         */
        private int status = 0;

        /**
         * This holds the wall time of the last accepted fix, or -1 when none has been accepted
         * since the last invalidation.
         */
        private volatile long lastGpsTime = -1;

        /**
         * Slot 0 holds the wall time at which the last good fix arrived, and slot 1 holds that
         * fix's own time. Both start at 0, so before any fix the simulated time equals the current
         * wall time.
         */
        private final long[] gpsTimes = new long[2];

        private final static AtomicInteger threadCounter = new AtomicInteger(0);

        /**
         * This is read once when the class loads and shared by every watcher.
         */
        private final static int accuracyLimit = ApolloHawaii.getTunnelSimulateGpsAccuracyThreshold(70);


        GpsWatcher(final TunnelSimulator parent) {
            super("GPSSignalWatcher" + threadCounter.getAndIncrement());
            this.owner = new WeakReference<>(parent);
        }

        @Override
        public void run() {
            // The thread starts in not-valid status, then waits up to 5 s before looping. A fix or
            // status change can wake it sooner.
            changeStatus(STATUS_GPS_NOT_VALID, "Initial Status as STATUS_GPS_NOT_VALID");

            try {
                synchronized (this) {
                    this.wait(5000L);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restoring the interrupt flag makes the first wait inside the loop throw at once,
                // which ends the thread.
                Thread.currentThread().interrupt();
            }

            while (running) {
                synchronized (this) {
                    notified = false;
                    try {
                        switch (status) {
                            case STATUS_GPS_OK:
                                final long now = HWSystem.currentTime();
                                // After more than 5000 ms without an accepted fix, the status
                                // drops to not-valid. The continue skips the wait so the not-valid
                                // branch runs immediately.
                                if (now - lastGpsTime > 5000L) {
                                    changeStatus(STATUS_GPS_NOT_VALID, "GPS Location timeout");
                                    lastGpsTime = -1;
                                    continue;
                                }
                                break;
                            case STATUS_GPS_NOT_VALID:
                                // A fix accepted since the last invalidation switches the status
                                // back to OK straight away.
                                if (lastGpsTime != -1) {
                                    changeStatus(STATUS_GPS_OK, "Received GPS Location.");
                                    continue;
                                }

                                if (listener != null) {
                                    notified = true;
                                    // The simulated time is the last fix time plus the elapsed
                                    // time. For example, a fix stamped T that arrived 3000 ms ago
                                    // yields T + 3000.
                                    listener.onSimulatedTime(gpsTimes[1] + (HWSystem.currentTime() - gpsTimes[0]));
                                }
                                break;
                        }

                        // In OK status, a last fix more than 1100 ms old produces the fallback
                        // report with the same formula.
                        if (!notified && isGpsStale()) {
                            if (listener != null) {
                                listener.onSimulatedTimeFallback(gpsTimes[1] + (HWSystem.currentTime() - gpsTimes[0]));
                            }
                        }

                        this.wait(1000L);
                    } catch (InterruptedException e) {
                        // An interrupt, as sent by shutdown, ends the thread even mid-wait.
                        return;
                    }
                }
            }
        }

        void shutdown() {
            logMessage(this.owner.get() + "Shutdown");
            running = false;
            // The interrupt is needed to break out of a wait; clearing running alone would only
            // stop the loop after up to a second.
            interrupt();
        }

        void onGpsLocation(final GpsLocation location) {
            synchronized (this) {
                // Fixes are ignored once the thread has finished.
                if (!isAlive()) {
                    return;
                }

                // An inaccurate fix switches the status and clears lastGpsTime, so the loop does
                // not switch back to OK on its next pass.
                if (location.accuracy > accuracyLimit) {
                    changeStatus(STATUS_GPS_NOT_VALID, "GPS accuracy > " + accuracyLimit + ".");
                    lastGpsTime = -1;
                    return;
                }

                // Recording the times and waking the loop lets a not-valid status return to OK
                // without waiting out the one-second pause.
                lastGpsTime = HWSystem.currentTime();
                gpsTimes[0] = HWSystem.currentTime();
                gpsTimes[1] = location.time;

                synchronized (this) {
                    this.notifyAll();
                }
            }
        }

        boolean isGpsStale() {
            return HWSystem.currentTime() - gpsTimes[0] > 1100;
        }

        synchronized void setListener(final TunnelListener listener) {
            this.listener = listener;
        }

        /**
         * Only 1 and 2 are accepted, and repeating the current status does nothing. The listener
         * is called on whichever thread made the change, which can be the caller of onGpsLocation
         * rather than the watcher thread.
         */
        private void changeStatus(final int newStatus, String reason) {
            if (newStatus < STATUS_GPS_OK || newStatus > STATUS_GPS_NOT_VALID) {
                throw new IllegalArgumentException("Status should be greater or equal " +
                        "to STATUS_GPS_OK and less or equal to STATUS_GPS_NOT_VALID");
            }

            if (status == newStatus) {
                return;
            }

            HWLog.info("TunnelSimulator", "MoveStatus to " +
                    (newStatus == STATUS_GPS_OK ? "STATUS_GPS_OK" : "STATUS_GPS_NOT_VALID") +
                    " because of " + reason);

            status = newStatus;

            if (listener != null) {
                listener.onStatusChanged(status);
            }

            // Waking the loop makes it act on the new status at once.
            synchronized (this) {
                this.notifyAll();
            }
        }
    }

    /**
     * onStatusChanged receives 1 for GPS OK and 2 for GPS not valid.
     */
    public interface TunnelListener {
        void onSimulatedTime(long time);

        void onSimulatedTimeFallback(long time);

        void onStatusChanged(int status);
    }

    private static void logMessage(final String message) {
        HWLog.log(1, "TunnelSimulator", message);
    }

}
