/*
 * Shares one location subscription among many page listeners through a lazily created singleton.
 * The first startLocation starts SDK updates and the stopLocation that removes the last listener
 * stops them. The SDK listener passes fixes and errors to every listener and stores the latest SDK
 * status. Ten seconds after the last fix, it posts that status to them on the main thread. On a
 * fix it also requests, at most once while the class stays loaded, the departure stations around
 * that location and relays the answer on the main thread to the locate-poi listeners.
 */
package com.didi.loc.business;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.loc.business.locatepoi.LocatePoiController;
import com.didi.loc.business.locatepoi.LocatePoiListener;
import com.didi.loc.business.locatepoi.LocatePoiParam;
import com.didi.loc.business.poi.PoiWorker;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.LocationManager;
import com.didichuxing.bigdata.dp.locsdk.LocationUpdateListener;
import com.didichuxing.bigdata.dp.locsdk.SdkStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationHelper {
    /**
     * A listener of the helper. Pages implement the locating, location, error and status
     * callbacks; the helper's own events reach them through the defaults below.
     */
    public interface LocationListener {
        void onLocating();

        void onLocationUpdate(DIDILocation location);

        void onLocationErr(int errno, ErrInfo errInfo);

        void onStatusUpdate(String name, int status, String desc);

        /**
         * Reports an SDK status as a status update named "sdk", with an empty description when the
         * status is null.
         */
        default void onSdkStatus(int level, SdkStatus status) {
            onStatusUpdate("sdk", level, status == null ? "" : status.getMessage());
        }

        default void onError(String name, int code, String message) {
            onLocationErr(code, new ErrInfo(code, message));
        }

        default void onLocation(DIDILocation location) {
            onLocationUpdate(location);
        }
    }

    private final String tag = "LocationHelper";

    /**
     * Created on the first getInstance call; the Context passed to any later call is ignored.
     */
    private static LocationHelper instance;
    /**
     * Static, and cleared only when a station request is actually sent.
     */
    private static volatile boolean firstLaunch = true;
    private Context appContext;
    private Handler mainHandler;
    private final PoiWorker poiWorker;
    /**
     * Copy-on-write, so the SDK callbacks can iterate over the list while startLocation or
     * stopLocation changes it from another thread.
     */
    private List<LocationListener> listeners = new CopyOnWriteArrayList<>();
    private List<Object> pendingEvents = new ArrayList<>();
    private SdkStatus sdkStatus;
    /** Who hears the stations around the first location, and the request that fetches them. */
    private final List<LocatePoiListener> locatePoiListeners = new CopyOnWriteArrayList<>();
    private LocatePoiController locatePoiController;

    private LocationHelper(Context context) {
        // Only the application context is kept, so the long-lived singleton does not hold on to an
        // Activity.
        appContext = context.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        sdkStatus = new SdkStatus();
        poiWorker = new PoiWorker(appContext);
    }


    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    /** The listener hears the departure stations around the first location of the launch. */
    public void registerLocatePoiListener(LocatePoiListener listener) {
        // A null or already registered listener is ignored, so each listener hears each result
        // once.
        if (listener != null && !locatePoiListeners.contains(listener)) {
            locatePoiListeners.add(listener);
        }
    }

    public void unregisterLocatePoiListener(LocatePoiListener listener) {
        locatePoiListeners.remove(listener);
    }

    /** The stations around the first location, while still fresh; else null. */
    public ReverseStationsInfo getFirstReverseStationInfo() {
        LocatePoiController controller = locatePoiController;
        return controller == null ? null : controller.getReverseStationInfo();
    }

    /** Fetches, once a launch, the stations around the first location for the locate-poi listeners. */
    private void requestFirstStations() {
        // When nobody listens, the method returns without clearing firstLaunch, so a later fix can
        // still send the request once a listener has registered.
        if (!firstLaunch || locatePoiListeners.isEmpty()) {
            return;
        }
        firstLaunch = false;
        if (locatePoiController == null) {
            locatePoiController = new LocatePoiController(appContext);
        }
        locatePoiController.requestLocationPoiinfo(new LocatePoiParam(), new LocatePoiListener() {
            @Override
            public void onDepartureStationsSucess(final ReverseStationsInfo info) {
                // Results are posted to the main thread, and the listener list is read only when
                // the runnable runs, so listeners added before then are included.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (LocatePoiListener listener : locatePoiListeners) {
                            listener.onDepartureStationsSucess(info);
                        }
                    }
                });
            }

            @Override
            public void onDepartureStationsErr(final int err) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (LocatePoiListener listener : locatePoiListeners) {
                            listener.onDepartureStationsErr(err);
                        }
                    }
                });
            }
        });
    }

    public DIDILocation getLocation() {
        // Asks the SDK for its last known fix; this does not depend on startLocation having been
        // called.
        return LocationManager.getInstance(appContext).getLastKnownLocation();
    }

    public DIDILocation getLastLocation() {
        return getLocation();
    }

    /** Adds the listener; the first one starts locating. The listener is told it is locating. */
    public void startLocation(LocationListener listener) {
        if (listener == null) {
            return;
        }
        boolean first;
        // Checking and adding under the lock keeps two concurrent calls from both seeing an empty
        // list and both starting updates. The SDK call itself stays outside the lock.
        synchronized (this) {
            if (listeners.contains(listener)) {
                return;
            }
            first = listeners.isEmpty();
            listeners.add(listener);
        }
        if (first) {
            DIDILocationUpdateOption option = new DIDILocationUpdateOption();
            option.setInterval(DIDILocationUpdateOption.IntervalMode.NORMAL);
            option.setModuleKey(tag);
            LocationManager.getInstance(appContext).requestLocationUpdates(locationListener, option);
        }
        // Every newly added listener gets onLocating, not only the first; a listener already
        // present returns earlier and does not get it again.
        listener.onLocating();
    }

    /** Removes the listener; the last one stops locating. */
    public void stopLocation(LocationListener listener) {
        boolean last;
        synchronized (this) {
            // Removing a listener that was never added returns early and leaves updates running.
            if (!listeners.remove(listener)) {
                return;
            }
            last = listeners.isEmpty();
        }
        if (last) {
            LocationManager.getInstance(appContext).removeLocationUpdates(locationListener);
            // Also drops a pending status dispatch so that it cannot fire after locating has
            // stopped.
            mainHandler.removeCallbacks(dispatchTask);
        }
    }

    /**
     * Sends the last stored SDK status to every listener through onSdkStatus, which by default
     * becomes onStatusUpdate("sdk", level, message).
     */
    private Runnable dispatchTask = new Runnable() {
        @Override
        public void run() {
            // A stored level of 0 is sent as 1000; any other level passes through unchanged.
            int level = sdkStatus.getLevel() == 0 ? 1000 : sdkStatus.getLevel();
            for (LocationListener listener : listeners) {
                listener.onSdkStatus(level, sdkStatus);
            }
        }
    };


    private LocationUpdateListener locationListener = new LocationUpdateListener() {
        @Override
        public void onStatusUpdate(int maxLevel, SdkStatus status) {
            // Only stored here; listeners receive it when dispatchTask runs.
            sdkStatus = status;
        }

        @Override
        public void onLocationError(String providerName, int statusCode, String info) {
            // Goes through onError, whose default wraps the code and message in an ErrInfo and
            // calls onLocationErr.
            for (LocationListener listener : listeners) {
                listener.onError(providerName, statusCode, info);
            }
        }

        @Override
        public void onLocationChanged(DIDILocation location) {
            // Removing the callback before posting restarts the delay on each fix. With a fix
            // every 3 seconds the status never goes out while fixes continue; it is sent 10
            // seconds after the last one.
            mainHandler.removeCallbacks(dispatchTask);
            //最后一次定位后 10s 派发当前 sdk 状态
            mainHandler.postDelayed(dispatchTask, 10 * 1000);
            for (LocationListener listener : listeners) {
                listener.onLocation(location);
            }
            // Runs on every fix; requestFirstStations itself limits the request to one.
            requestFirstStations();
        }
    };

}
