/*
 * Singleton over the Android LocationManager GPS provider, with three paths. start registers a GPS
 * status listener and then either continuous 1-second updates (HIGH_ACCURATE) or a single-shot
 * request (SAVE_GPS_POWER). Fixes from both of these paths go through onGpsLocation, which filters
 * invalid and mock fixes, runs processLocation, caches the fix as cachedLocation and hands it to
 * gpsListener. A single-shot request is bounded by waitTask, and scheduleSingleLocate posts the
 * next one on the locate dispatcher. Separately, addListener and removeListener keep a list of
 * passive listeners on the passive dispatcher, starting passive-provider updates when the list
 * gains its first entry and stopping them when it becomes empty.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.didichuxing.bigdata.dp.locsdk.ntp.TimeServiceManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GpsManager extends LocBizWraper<Location> {

    public interface GPSListener {
        void onLocation(Location location);
    }

    private LocationManager locationManager;
    private Context context;

    private GPSListener gpsListener;

    /**
     * Last accepted fix with the wall-clock time it was stored. It is cleared when the provider is
     * disabled, on destroy, or when isGpsValid finds it older than maxCacheAge.
     */
    private OSLocationWrapper cachedLocation = null;
    private long lastSatelliteTime;
    /**
     * Elapsed-realtime start of the current satellite sampling window; 0 means no sample has been
     * taken yet.
     */
    private long fixStartTime = 0;
    private GpsStatus gpsStatus = null;
    private float satelliteSnrSum = 0;
    private int satelliteCount = 0;
    private boolean gpsAvailable = false;

    /**
     * Set to 30000 ms by start; isGpsValid treats cached fixes stored longer ago than this as
     * stale.
     */
    private long maxCacheAge;

    /**
     * Lead time subtracted in scheduleSingleLocate: with an interval of 10000, the next single
     * request is posted after 6000 ms.
     */
    private long singleFixTimeout = 4000;

    /**
     * A single-shot request not answered within this many milliseconds is removed by waitTask.
     */
    private long singleWaitMs = 8000;
    private Runnable waitTask = new WaitSingleGPSTask();
    private Runnable locateTask = new SingleGPSLocateTask();

    /**
     * Elapsed time of the last status event or location callback, including rejected fixes,
     * exposed through getLastUpdateTime.
     */
    private long lastUpdateTime = 0;

    private GpsStatus.Listener statusListener = new GpsStatus.Listener() {

        @Override
        public void onGpsStatusChanged(int event) {
            lastUpdateTime = Utils.getElapsedRealtime();
            onGpsStatusEvent(event);
        }
    };

    private long lastLogTime = 0;
    /**
     * Used only for continuous updates; disabling the provider drops the cached fix.
     */
    private LocationListener continuousListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            onGpsLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            onProviderStatus(provider, status, extras);
        }

        @Override
        public void onProviderEnabled(String provider) {
            LogHelper.log("gps provider enabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            LogHelper.log("gps provider disabled");
            cachedLocation = null;
        }
    };

    private SingleGPSLocationListener singleListener = new SingleGPSLocationListener();

    /**
     * Single-shot listener. pending marks an outstanding request so requestSingleUpdate does not
     * register a second one on top of it.
     */
    private class SingleGPSLocationListener implements LocationListener {

        private boolean pending = false;

        public boolean isPending() {
            return pending;
        }

        public void setPending(boolean pending) {
            this.pending = pending;
        }

        /**
         * The timeout task is cancelled and the request removed before the fix is processed, so
         * waitTask cannot fire afterwards for this request.
         */
        @Override
        public void onLocationChanged(Location location) {
            setPending(false);
            cancelWaitTask();
            removeSingleUpdate();
            onGpsLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            onProviderStatus(provider, status, extras);

        }

        @Override
        public void onProviderEnabled(String provider) {
            LogHelper.log("gps provider enabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            LogHelper.log("gps provider disabled");
            cachedLocation = null;
        }

    }

    /**
     * Passive listeners. add, remove and the passive callback's iteration all run on the passive
     * dispatcher's looper, so they do not overlap.
     */
    private List<GPSListener> gpsListeners = new ArrayList<>();

    private GpsManager() {
    }

    /**
     * Returns the provider's last known GPS fix only if it is not mock (unless allowed), valid,
     * younger than 8000 ms and accepted by processLocation; otherwise it returns null. Any
     * exception, including a missing permission, also yields null.
     */
    public OSLocationWrapper getLastKnownLocation() {
        if (locationManager == null) {
            return null;
        }
        try {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                return null;
            }
            if (Utils.isMockLocation(location) && !DIDILocationManager.mockLocationAllowed) {
                return null;
            }
            long age;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Converts the nanosecond stamp to milliseconds. For example, 125000000000 ns
                // gives 125000 ms, and with an elapsed now of 130000 the age is 5000, under the
                // 8000 limit. A zero stamp falls back to the wall-clock difference.
                long timeNano = location.getElapsedRealtimeNanos() / 1000000;
                if (timeNano > 0) {
                    age = Utils.getElapsedRealtime() - timeNano;
                } else {
                    age = TimeServiceManager.getInstance().getCurrentTime() - location.getTime();
                }
            } else {
                age = TimeServiceManager.getInstance().getCurrentTime() - location.getTime();
            }
            boolean fixed = Utils.isValidLocation(location);

            if (!fixed) {
                return null;
            }
            if (age < 8000) {
                Location fixedLoc = processLocation((Object) location);
                if (fixedLoc != null) {
                    LocNTPHelper.adjustTime(fixedLoc);
                    // The wrapper's timestamp is the wall-clock time of this call, not the fix
                    // time, and isGpsValid ages it from that point.
                    return new OSLocationWrapper(fixedLoc, System.currentTimeMillis());
                }
            }
        } catch (SecurityException e) {
            // 未授权，GPS权限
            e.printStackTrace();
        } catch (Throwable e) {
            // 其他错误
            e.printStackTrace();
        }
        return null;
    }

    public void setGpsListener(GPSListener gpsListener) {
        this.gpsListener = gpsListener;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        static final GpsManager instance = new GpsManager();
    }

    public static GpsManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Stores the context, sets maxCacheAge and fetches the LocationManager. Without a GPS provider
     * it returns before registering anything and leaves gpsAvailable false, so the single-shot
     * methods do nothing. Modes other than the two handled below register only the status
     * listener.
     */
    public void start(Context context, Config.LocateMode locateMode) {
        if (context == null) {
            return;
        }
        this.context = context;
        maxCacheAge = 30000;
        locationManager = (LocationManager) this.context
                .getSystemService(Context.LOCATION_SERVICE);
        gpsAvailable = Utils.hasGpsProvider(locationManager);
        if (!gpsAvailable) {
            LogHelper.log("initGpsListeners: does not found gps provider");
            return;
        }
        try {
            // Asks the GPS provider to inject assistance data. The result is only logged, and any
            // failure is ignored.
            boolean b = locationManager
                    .sendExtraCommand("gps", "force_xtra_injection", null);
            LogHelper.log("using agps: " + b);
        } catch (Exception e) {
        }
        registerGpsStatus();
        if (locateMode == Config.LocateMode.HIGH_ACCURATE) {
            requestContinuousUpdates();
        } else if (locateMode == Config.LocateMode.SAVE_GPS_POWER) {
            requestSingleUpdate();
        }
    }

    /**
     * pending is cleared only when removeUpdates succeeds; a failure is only logged.
     */
    private void removeSingleUpdate() {
        if (!gpsAvailable) {
            return;
        }
        try {
            locationManager.removeUpdates(singleListener);
            singleListener.setPending(false);
        } catch (Throwable e) {
            LogHelper.log("remove single GPS exception, " + e.getMessage());
        }
    }

    /**
     * Posts requestSingleUpdate so the request starts singleFixTimeout before the interval ends;
     * for example, intervalMs 10000 posts after 6000 ms.
     */
    public void scheduleSingleLocate(long intervalMs) {
        ThreadDispatcher.getLocateDispatcher().postDelayed(locateTask, intervalMs - singleFixTimeout);
    }

    /**
     * Skipped while a request is pending. Callbacks arrive on the calling thread's looper. On
     * success waitTask is posted to remove the request after singleWaitMs.
     */
    private void requestSingleUpdate() {
        if (!gpsAvailable) {
            return;
        }
        if (singleListener.isPending()) {
            return;
        }
        try {
            locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER,
                    singleListener, Looper.myLooper());
            singleListener.setPending(true);
            ThreadDispatcher.getLocateDispatcher().postDelayed(waitTask, singleWaitMs);
        } catch (SecurityException e) {
            reportError(e);
        } catch (Throwable e) {
            reportError(e);
        }
    }

    /**
     * Requests updates with a 1000 ms minimum time and a 0 m minimum distance on the calling
     * thread's looper. Failures are logged and broadcast through reportError.
     */
    private void requestContinuousUpdates() {
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000,
                    0, continuousListener, Looper.myLooper());
        } catch (SecurityException e) {
            reportError(e);
        } catch (Throwable e) {
            reportError(e);
        }
    }

    /**
     * destroy runs first so the previous start's listeners and pending tasks are removed before
     * new ones are registered.
     */
    public void restart(Context context, Config.LocateMode locateMode) {
        destroy();
        start(context, locateMode);
    }

    /**
     * Broadcasts status 512 for a permission failure and 1024 for any other failure.
     */
    private void reportError(Throwable e) {
        LogHelper.log("initGpsListeners exception, " + e.getMessage());
        reportStatus(LocationManager.GPS_PROVIDER,
                e instanceof SecurityException ? 512 : 1024);
    }

    private class WaitSingleGPSTask implements Runnable {

        @Override
        public void run() {
            removeSingleUpdate();
        }
    }

    private class SingleGPSLocateTask implements Runnable {
        @Override
        public void run() {
            requestSingleUpdate();
        }
    }

    private void cancelWaitTask() {
        ThreadDispatcher.getLocateDispatcher().removeCallbacks(waitTask);
    }

    /**
     * Only GPS provider changes are handled. Out of service broadcasts 1024, available broadcasts
     * 768, and temporarily unavailable is only logged.
     */
    private void onProviderStatus(String provider, int status, Bundle extras) {
        if (LocationManager.GPS_PROVIDER.equals(provider)) {
            switch (status) {
                case LocationProvider.OUT_OF_SERVICE:
                    reportStatus(provider, 1024);
                    LogHelper.log("gps provider out of service");
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    LogHelper.log("gps provider temporarily unavailable");
                    break;
                case LocationProvider.AVAILABLE:
                    reportStatus(provider, 768);
                    LogHelper.log("gps provider available");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shared by the continuous and single-shot listeners. lastUpdateTime is stamped before
     * validation, and the mock flag is recorded for every valid fix before the mock filter is
     * applied. When processLocation accepts the fix, the original location object, not the
     * processed result, is time-adjusted, cached and delivered.
     */
    private void onGpsLocation(Location location) {
        lastUpdateTime = Utils.getElapsedRealtime();
        if (!Utils.isValidLocation(location)) {
            return;
        }
        boolean isMock = Utils.isMockLocation(location);
        Utils.setMockLocationDetected(isMock);
        if (isMock && !DIDILocationManager.mockLocationAllowed) {
            LogHelper.log("on gps callback, mock loc and disable mock!");
            return;
        }
        long now = System.currentTimeMillis();

        if (now - lastLogTime > 15000) {
            LogHelper.log("-onLocationChanged-: type gps, location: "
                    + location.getLongitude() + "," + location.getLatitude() + ", "
                    + location.getSpeed() + ", " + location.getBearing());
            lastLogTime = now;
        }

        Location fix = processLocation((Object) location);
        if (fix != null) {
            LocNTPHelper.adjustTime(location);
            long systemTime = System.currentTimeMillis();
            cachedLocation = new OSLocationWrapper(location, systemTime);
            // gpsListener is called without a null check, so setGpsListener must run before any
            // fix arrives.
            gpsListener.onLocation(cachedLocation.getLocation());
            SensorMonitor.getInstance(context).setLastGpsTime(systemTime);
        }
    }

    /**
     * Events are ignored while the GPS provider is disabled or its state cannot be read.
     */
    private void onGpsStatusEvent(int event) {
        if (locationManager == null) {
            return;
        }
        // 没有打开GPS开关
        try {
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                return;
            }
        } catch (Throwable e) {
            return;
        }
        switch (event) {
            case GpsStatus.GPS_EVENT_FIRST_FIX:
                LogHelper.log("gps event first fix");
                break;
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                // Sampling happens at most once per 10-second window: setting fixStartTime opens
                // the window, and isFixInProgress blocks further samples until it expires. Each
                // sample resets the SNR sum and recounts the satellites.
                if (!isFixInProgress()) {
                    try {
                        fixStartTime = Utils.getElapsedRealtime();
                        satelliteSnrSum = 0;
                        gpsStatus = locationManager.getGpsStatus(null);
                        int maxSatellites = gpsStatus.getMaxSatellites();
                        Iterator<GpsSatellite> it = gpsStatus.getSatellites().iterator();
                        int count = 0;
                        int useInFixCount = 0;
                        // The loop stops once count exceeds maxSatellites, so at most
                        // maxSatellites + 1 satellites are summed.
                        while (it.hasNext() && count <= maxSatellites) {
                            GpsSatellite satellite = it.next();
                            satelliteSnrSum += satellite.getSnr();
                            count++;
                            if (satellite.usedInFix()) {
                                useInFixCount++;
                            }
                        }
                        satelliteCount = count;
                        // The log line is throttled separately by lastSatelliteTime, to once per
                        // 10000 ms.
                        if (!isRecentSatelliteReport()) {
                            lastSatelliteTime = Utils.getElapsedRealtime();
                            LogHelper.logVerbose("gps satellite number:("
                                    + useInFixCount + ")/" + satelliteCount + " level:"
                                    + satelliteSnrSum);
                        }
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case GpsStatus.GPS_EVENT_STARTED:
                LogHelper.log("gps event started");
                break;
            case GpsStatus.GPS_EVENT_STOPPED:
                LogHelper.log("gps event stopped");
                break;
            default:
                break;
        }

    }

    /**
     * True for 10000 ms after fixStartTime; for example, with a start at 50000 it is true at 59999
     * and false at 60000.
     */
    private boolean isFixInProgress() {
        if (fixStartTime == 0) {
            return false;
        }
        return Utils.getElapsedRealtime() - fixStartTime < 10000;
    }

    private boolean isRecentSatelliteReport() {
        if (lastSatelliteTime == 0) {
            return false;
        }
        return Utils.getElapsedRealtime() - lastSatelliteTime < 10000;
    }

    /**
     * Does nothing if start never set a context or destroy already ran, because locationManager is
     * nulled at the end. Exceptions while removing updates are only logged, so the status listener
     * is still unregistered and the cache still cleared. Passive listeners are left untouched.
     */
    public void destroy() {
        if (context == null || locationManager == null) {
            return;
        }
        try {
            stopContinuousUpdates();
            stopAllUpdates();
        } catch (Throwable e) {
            LogHelper.log("destroy exception, " + e.getMessage());
        }
        unregisterGpsStatus();
        cachedLocation = null;
        locationManager = null;
    }

    private void stopAllUpdates() {
        removeSingleUpdate();
        cancelSingleLocate();
        cancelWaitTask();
    }

    private void stopContinuousUpdates() {
        locationManager.removeUpdates(continuousListener);
    }

    private void cancelSingleLocate() {
        ThreadDispatcher.getLocateDispatcher().removeCallbacks(locateTask);
    }

    /**
     * A cached fix counts only if it is valid and was stored less than maxCacheAge ago on the wall
     * clock; for example, stored at 1000000 and checked at 1025000 gives 25000 < 30000, so it is
     * fresh. A stale fix is also dropped. Unless mock locations are allowed, the fix is rejected
     * when the system mock setting is on or the fix itself is flagged as mock.
     */
    public boolean isGpsValid() {
        if (cachedLocation == null || !Utils.isValidLocation(cachedLocation.getLocation())) {
            return false;
        }
        boolean fresh = (System.currentTimeMillis() - cachedLocation.getTimestamp()) < maxCacheAge;
        if (!fresh) {
            cachedLocation = null;
        }
        if (fresh) {
            if (DIDILocationManager.mockLocationAllowed) {
                return true;
            }
            if (Utils.isMockSettingEnabled(context)) {
                LogHelper.log("Mock GPS switch is ON, SDK ignore GPS");
                return false;
            } else if (Utils.isMockLocation(cachedLocation.getLocation())) {
                LogHelper.log("Mock GPS location tested, SDK ignore GPS");
                return false;

            } else {
                return true;
            }
        }
        return false;
    }

    public OSLocationWrapper getCachedLocation() {
        return cachedLocation;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * Forwards only fixes whose provider is GPS, filtered for mock unless mock locations are
     * allowed. Unlike onGpsLocation, it does no validity check, caching or time adjustment.
     */
    private LocationListener passiveListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            if (location == null) {
                return;
            }
            if (!TextUtils.equals(location.getProvider(), LocationManager.GPS_PROVIDER)) {
                return;
            }
            if (!DIDILocationManager.mockLocationAllowed && MockLocationChecker.isMockLocation(context, location)) {
                return;
            }
            for (GPSListener listener : gpsListeners) {
                listener.onLocation(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * Callbacks run on the passive dispatcher's looper, the same one that runs addListener and
     * removeListener. Registration failures are ignored.
     */
    private void startPassive(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            try {
                manager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER,
                        1000L, 0F, passiveListener, ThreadDispatcher.getPassiveDispatcher().getLooper());
            } catch (Exception ignored) {

            }
        }
    }

    private void stopPassive(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            try {
                manager.removeUpdates(passiveListener);
            } catch (Exception ignored) {

            }
        }
    }

    /** Another build's name of {@link #addListener(Context, GPSListener)}: the listener hears the passive GPS fixes. */
    public void addPassiveListener(Context context, GPSListener gpsListener) {
        addListener(context, gpsListener);
    }

    /** Another build's name of {@link #removeListener(Context, GPSListener)}. */
    public void removePassiveListener(Context context, GPSListener gpsListener) {
        removeListener(context, gpsListener);
    }

    /**
     * Passive updates start when the list goes from empty to one entry. A listener added twice is
     * stored twice and then receives each fix twice.
     */
    public void addListener(final Context context, final GPSListener gpsListener) {
        ThreadDispatcher.getPassiveDispatcher().post(new Runnable() {
            @Override
            public void run() {
                gpsListeners.add(gpsListener);
                if (gpsListeners.size() == 1) {
                    startPassive(context);
                }
            }
        });
    }

    /**
     * Passive updates stop when the list becomes empty. One call removes only one copy of a
     * listener, and removing a listener that is absent from an empty list calls stopPassive again.
     */
    public void removeListener(final Context context, final GPSListener gpsListener) {
        ThreadDispatcher.getPassiveDispatcher().post(new Runnable() {
            @Override
            public void run() {
                gpsListeners.remove(gpsListener);
                if (gpsListeners.size() == 0) {
                    stopPassive(context);
                }
            }
        });
    }

    /**
     * Registers through the deprecated GpsStatus API. Failures are ignored, which leaves satellite
     * sampling inactive.
     */
    @SuppressWarnings("deprecation")
    private void registerGpsStatus() {
        try {
            if (locationManager != null) {
                locationManager.addGpsStatusListener(statusListener);
            }
        } catch (Exception ignored) {

        }
    }

    @SuppressWarnings("deprecation")
    private void unregisterGpsStatus() {
        try {
            if (locationManager != null) {
                locationManager.removeGpsStatusListener(statusListener);
            }
        } catch (Exception ignored) {

        }
    }

    private void reportStatus(String provider, int status) {
        StatusBroadcastManager.getInstance().broadcastStatus(provider, status);
    }

}
