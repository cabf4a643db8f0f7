/*
 * Wraps the Google Play services fused location provider. start builds and connects a
 * GoogleApiClient, and once it connects, requestUpdates registers locationCallback on the locate
 * dispatcher's looper. Each fix is checked for validity and mock status, time-adjusted, handed to
 * the optional GoogleFLPListener and kept as lastLocation with an elapsed-realtime stamp.
 * getLastLocation returns that fix only while it is under 20 seconds old, and when nothing usable
 * is cached it re-requests updates if an earlier request failed on permission. stop unregisters,
 * disconnects and clears all state, including the listener.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;

import com.telvevan.common.tracesdk.GoogleFLPMonitor;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class GoogleFLPManager {

    public interface GoogleFLPListener {
        void onFusedLocation(Location location);
    }

    /**
     * Shared by the callback's log throttle, which uses the wall clock, and the permission retry
     * throttle, which uses elapsed realtime, so each happens at most once per 15 seconds.
     */
    private static final long THROTTLE_INTERVAL_MS = 15000;

    private final Context context;
    private GoogleApiClient apiClient;
    private long interval;
    private boolean started = false;
    /**
     * Set only when requestUpdates hits a SecurityException; retryRequest acts only while this is
     * true.
     */
    private boolean permissionDenied = false;
    private long lastRetryTime;
    /**
     * volatile so a fix written by the callback on the locate dispatcher's looper is visible to
     * getLastLocation callers on other threads.
     */
    private volatile Location lastLocation;
    /**
     * Elapsed-realtime stamp of lastLocation, checked against the 20000 ms age limit in
     * getLastLocation.
     */
    private long lastLocationTime;

    private long lastLogTime;

    private LocationListener locationCallback = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Invalid fixes are dropped, and mock fixes are dropped unless
            // DIDILocationManager.mockLocationAllowed is set; either way lastLocation keeps its
            // previous value.
            if (!Utils.isValidLocation(location)) {
                return;
            }
            if ((!DIDILocationManager.mockLocationAllowed) && MockLocationChecker
                    .isMockLocation(context, location, true)) {
                return;
            }
            // Time is adjusted before the listener call, so the listener and lastLocation see the
            // same adjusted object.
            LocNTPHelper.adjustTime(location);
            if (listener != null) {
                listener.onFusedLocation(location);
            }
            lastLocation = location;
            lastLocationTime = Utils.getElapsedRealtime();
            long now = System.currentTimeMillis();
            // For example, a fix at now=30000 with lastLogTime=10000 logs (20000 > 15000), while
            // one at now=20000 would not.
            if ((now - lastLogTime) > THROTTLE_INTERVAL_MS) {
                LogHelper.log("callback gms location: " + location.getLongitude() + "," + location.getLatitude()
                        + ", " + location.getSpeed() + ", " + location.getBearing());
                lastLogTime = now;
            }
            GoogleFLPMonitor.getInstance().onLocationChanged(context, location);
        }
    };

    public GoogleFLPManager(Context context) {
        this.context = context;
    }

    /**
     * May be null; set by setListener and cleared by stop, and the callback checks for null before
     * using it.
     */
    private GoogleFLPListener listener;

    /**
     * Does nothing without a context. The interval is only stored here, and requestUpdates runs
     * from onConnected, so no updates are requested until the client connects.
     */
    public void start(long interval) {
        if (context == null) {
            return;
        }
        this.interval = interval;
        started = true;
        apiClient = new GoogleApiClient.Builder(context).addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle bundle) {
                requestUpdates();
            }

            // Suspension and connection failure only reach these empty callbacks; nothing here
            // reconnects.
            @Override
            public void onConnectionSuspended(int i) {
            }
        }).addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {
            }
        }).addApi(LocationServices.API).build();
        apiClient.connect();
    }

    /**
     * Registers on the locate dispatcher's looper so callbacks run on that thread. A
     * SecurityException sets permissionDenied for a later retry, while any other failure clears
     * it, so retryRequest will not try again after such a failure.
     */
    private void requestUpdates() {
        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient,
                    createLocationRequest(interval), locationCallback, ThreadDispatcher.getLocateDispatcher().getLooper());
            permissionDenied = false;
        } catch (SecurityException e) {
            permissionDenied = true;
        } catch (Exception e) {
            permissionDenied = false;
            e.printStackTrace();
        }
    }

    /**
     * Reached only from getLastLocation when no usable fix is cached. Every guard must pass:
     * started, an earlier permission failure, a context, and more than 15000 ms since the last
     * attempt. lastRetryTime is updated before the permission check, so a permission that is still
     * denied is rechecked no sooner than 15 s later.
     */
    private void retryRequest() {
        if (!started) {
            return;
        }
        if (!permissionDenied) {
            return;
        }
        if (context == null) {
            return;
        }
        if (SystemClock.elapsedRealtime() - lastRetryTime <= THROTTLE_INTERVAL_MS) {
            return;
        }
        lastRetryTime = SystemClock.elapsedRealtime();
        if (Utils.hasLocationPermission(context)) {
            requestUpdates();
        }
    }

    /**
     * Caps the interval at the LOW_FREQUENCY mode's interval, so any value at or above that cap
     * becomes the cap and smaller values pass through unchanged. The fastest interval is fixed at
     * 1000 ms and the priority is high accuracy.
     */
    protected LocationRequest createLocationRequest(long interval) {
        LocationRequest request = new LocationRequest();
        final long maxInterval = DIDILocationUpdateOption.IntervalMode.LOW_FREQUENCY
                .getInterval();
        if (interval >= maxInterval) {
            interval = maxInterval;
        }
        request.setInterval(interval);
        request.setFastestInterval(1000);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return request;
    }

    /**
     * Drops lastLocation if it is invalid or older than 20000 ms on the elapsed clock. For
     * example, a fix stamped at 100000 and read at 125000 (25000 > 20000) is dropped, and the
     * resulting null triggers retryRequest.
     */
    public Location getLastLocation() {
        if (Utils.isValidLocation(lastLocation)) {
            if (Utils.getElapsedRealtime() - lastLocationTime > 20000) {
                lastLocation = null;
            }
        } else {
            lastLocation = null;
        }
        if (lastLocation == null) {
            retryRequest();
        }
        return lastLocation;
    }

    public void stop() {
        // Updates are removed only when the client is connected; the client is disconnected
        // and released either way.
        if (apiClient != null) {
            if (apiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, locationCallback);
            }
            apiClient.disconnect();
            apiClient = null;
        }
        // Clearing started makes retryRequest do nothing until start runs again. Because the
        // listener is cleared as well, setListener has to be called again after a restart.
        lastLocationTime = 0l;
        lastLocation = null;
        listener = null;
        interval = 0;
        started = false;
    }

    public void setListener(GoogleFLPListener listener) {
        this.listener = listener;
    }

}
