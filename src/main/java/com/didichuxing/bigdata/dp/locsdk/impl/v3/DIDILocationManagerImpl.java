/*
 * Turns Android's system location updates into callbacks for three kinds of listener: periodic
 * ones in mListeners, each with its own interval, one-shot ones that are served once and dropped,
 * and a single navigation listener. Each system fix passes through onSystemLocation, which drops
 * mock fixes and weaker network fixes, becomes mLastLocation, and reaches dispatchLocation, which
 * picks the due listeners under the object lock and calls them outside it. Every change to the
 * listener sets ends in updateSystemRequest. That call works out the interval now needed and
 * re-registers the system providers on the main looper only when the interval has changed. The
 * listener collections are guarded by synchronized(this), while mLastLocation is volatile and is
 * read without the lock.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.didichuxing.bigdata.dp.locsdk.Config;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.IDIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.trace.data.ETraceSource;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The location engine behind {@link com.didichuxing.bigdata.dp.locsdk.DIDILocationManager}: it
 * reads Android's location providers (satellites, and the network unless the mode saves power)
 * while any listener is registered, keeps the last location and hands each listener a location
 * at most once per its interval. One-shot requests get the next location, or the last one if it
 * is fresh.
 */
public final class DIDILocationManagerImpl implements IDIDILocationManager {

    /**
     * Reported by both getVersion and getBuildVersion.
     */
    private static final String VERSION = "3.0";
    /**
     * Thirty seconds. It bounds how long a satellite fix outranks a network fix, and how old a
     * last location may be and still answer a one-shot request.
     */
    private static final long FRESH_LOCATION_MS = 30 * 1000L;
    /**
     * Zero metres, so the system paces updates by time alone.
     */
    private static final long MIN_DISTANCE_M = 0;

    /** Returned by the request methods. */
    public static final int RESULT_OK = 0;
    /**
     * The error codes are the ErrInfo numbers, so a caller's return value matches the code its
     * listener gets in onLocationError.
     */
    public static final int RESULT_NO_PERMISSION = ErrInfo.ERROR_NO_PERMISSION;
    public static final int RESULT_SWITCH_OFF = ErrInfo.ERROR_LOCATION_SWITCH_OFF;

    /**
     * Volatile so the unlocked first check in getInstance sees a fully built instance.
     */
    private static volatile DIDILocationManagerImpl sInstance;

    private final Context mContext;
    /**
     * Posting through this handler puts listener callbacks and system-provider calls on the main
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Insertion order is kept, so listeners hear locations and statuses in the order they first
     * registered; registering again replaces the Registration but keeps the old place.
     */
    private final Map<DIDILocationListener, Registration> mListeners = new LinkedHashMap<>();
    /**
     * Emptied on every dispatch; a listener is added only once however often it asks.
     */
    private final List<DIDILocationListener> mOnceListeners = new ArrayList<>();
    /**
     * A second startNavLocate replaces the first listener.
     */
    private DIDILocationListener mNavListener;
    /**
     * Set from system fixes or, when none exists yet, from the providers' cached fixes.
     */
    private volatile DIDILocation mLastLocation;
    private volatile ReverseGeoResult mLastAddress;
    /**
     * True when the last updateSystemRequest managed to request at least one provider; it does not
     * mean fixes are arriving.
     */
    private boolean mRunning;
    private boolean mMockEnabled;
    private boolean mUseFlp;
    private String mPhone = "";
    private String mUid = "";
    private String mAppVersion = "";
    private String mAppId = "";
    private String mApolloToggleName = "";
    private File mLogPath;
    private Object mTimeService;
    /**
     * The interval last given to the system, with -1 meaning nothing is requested; setLocateMode
     * stores -2 so the next comparison fails and the providers are requested again under the new
     * mode.
     */
    private long mRequestedInterval = -1;

    /**
     * lastDelivered starts at 0, so a new registration is due at the very next fix whatever its
     * interval.
     */
    private static final class Registration {
        final DIDILocationUpdateOption option;
        long lastDelivered;

        Registration(DIDILocationUpdateOption option) {
            this.option = option;
        }
    }

    /**
     * The one listener given to the system for both providers; enabled and disabled become
     * statuses 1 and 0.
     */
    private final LocationListener mSystemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onSystemLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            dispatchStatus(provider, status, "status");
        }

        @Override
        public void onProviderEnabled(String provider) {
            dispatchStatus(provider, 1, "enabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            dispatchStatus(provider, 0, "disabled");
        }
    };

    private DIDILocationManagerImpl(Context context) {
        // The application context is preferred so the long-lived singleton does not keep a
        // caller's Activity alive.
        mContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        // Provider statuses broadcast elsewhere are forwarded to listeners with an empty info
        // string.
        com.didichuxing.bigdata.dp.locsdk.StatusBroadcastManager.getInstance().register(
                new com.didichuxing.bigdata.dp.locsdk.StatusBroadcastManager.StatusReceiver() {
                    @Override
                    public void onStatus(String provider, int status) {
                        dispatchStatus(provider, status, "");
                    }
                });
    }

    public static DIDILocationManagerImpl getInstance(Context context) {
        // Double-checked locking; only the context of the first call is used, and later contexts
        // are ignored.
        if (sInstance == null) {
            synchronized (DIDILocationManagerImpl.class) {
                if (sInstance == null) {
                    sInstance = new DIDILocationManagerImpl(context);
                }
            }
        }
        return sInstance;
    }

    private LocationManager systemManager() {
        return (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    private boolean hasPermission() {
        // Either fine or coarse permission is enough.
        return mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** 0 if locating may start, else the error number, told to the listener too. */
    private int checkCanLocate(DIDILocationListener listener) {
        int err = RESULT_OK;
        String message = null;
        // Permission is checked before the switch, so when both fail the permission error is the
        // one returned; the listener hears it later on the main thread.
        if (!hasPermission()) {
            err = RESULT_NO_PERMISSION;
            message = "location permission is not granted";
        } else if (isLocationSwitchOff()) {
            err = RESULT_SWITCH_OFF;
            message = "location is switched off";
        }
        if (err != RESULT_OK && listener != null) {
            final int code = err;
            final ErrInfo info = new ErrInfo(err, message);
            mHandler.post(() -> listener.onLocationError(code, info));
        }
        return err;
    }

    private void onSystemLocation(Location location) {
        if (location == null) {
            return;
        }
        if (!mMockEnabled && Utils.isMockLocation(location)) {
            LogHelper.logBamai("drop mock location " + location.getProvider());
            return;
        }
        // Any provider other than the satellite one is treated as a network source.
        ETraceSource source = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? ETraceSource.gps : ETraceSource.nlp;
        DIDILocation didiLocation = DIDILocation.loadFromSystemLoc(location, source, Utils.getCoordinateType());
        // Read once into a local because the volatile field can change between the checks below.
        DIDILocation last = mLastLocation;
        // A network fix does not replace a recent, more accurate satellite fix.
        if (last != null && source == ETraceSource.nlp && last.isFromGps()
                && didiLocation.getLocalTime() - last.getLocalTime() < FRESH_LOCATION_MS
                && last.getAccuracy() < didiLocation.getAccuracy()) {
            // For example, a satellite fix at 10 m accuracy followed 12 s later by a network fix
            // at 25 m is dropped, because 12 s is under 30 s and 10 is under 25; the same network
            // fix 31 s later would replace it.
            return;
        }
        mLastLocation = didiLocation;
        // The last location is updated before dispatch, so a listener that reads
        // getLastKnownLocation gets this fix.
        dispatchLocation(didiLocation);
    }

    private void dispatchLocation(DIDILocation location) {
        List<DIDILocationListener> targets = new ArrayList<>();
        synchronized (this) {
            // The 200 ms slack lets a fix that comes slightly early still count. With a 3000 ms
            // interval last met at 10000, a fix at 12850 is delivered (2850 >= 2800), but one at
            // 12700 is not.
            long now = System.currentTimeMillis();
            for (Map.Entry<DIDILocationListener, Registration> entry : mListeners.entrySet()) {
                Registration registration = entry.getValue();
                long interval = registration.option.getInterval().getInterval();
                if (now - registration.lastDelivered >= interval - 200) {
                    registration.lastDelivered = now;
                    targets.add(entry.getKey());
                }
            }
            // One-shot and navigation listeners get every fix, whatever the intervals.
            targets.addAll(mOnceListeners);
            mOnceListeners.clear();
            if (mNavListener != null) {
                targets.add(mNavListener);
            }
        }
        // Callbacks run after the lock is released, so listener code does not run while the
        // listener maps are held.
        for (DIDILocationListener listener : targets) {
            listener.onLocationChanged(location);
        }
        // Clearing the one-shot listeners may lengthen the needed interval, so the system request
        // is checked again.
        updateSystemRequest();
    }

    private void dispatchStatus(String provider, int status, String info) {
        List<DIDILocationListener> targets;
        synchronized (this) {
            // Only periodic listeners get statuses; the copy lets callbacks run outside the lock.
            targets = new ArrayList<>(mListeners.keySet());
        }
        for (DIDILocationListener listener : targets) {
            listener.onStatusUpdate(provider, status, info);
        }
    }

    private synchronized long wantedInterval() {
        // The shortest periodic interval wins, for example 1000 over 3000. Any one-shot or
        // navigation listener replaces it with HIGH_FREQUENCY, even when a periodic interval is
        // shorter. With no listener at all the result is -1.
        long interval = Long.MAX_VALUE;
        for (Registration registration : mListeners.values()) {
            interval = Math.min(interval, registration.option.getInterval().getInterval());
        }
        if (!mOnceListeners.isEmpty() || mNavListener != null) {
            interval = DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY.getInterval();
        }
        return interval == Long.MAX_VALUE ? -1 : interval;
    }

    /** Starts, retunes or stops the system providers to what the listeners need. */
    @SuppressLint("MissingPermission")
    private void updateSystemRequest() {
        final long interval = wantedInterval();
        // System calls are made only on the main thread; from any other thread the whole call is
        // posted there and runs again.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(this::updateSystemRequest);
            return;
        }
        // With an unchanged interval nothing is re-registered, so a one-shot request made while
        // already at that interval just waits for the next fix.
        if (interval == mRequestedInterval) {
            return;
        }
        LocationManager manager = systemManager();
        if (manager == null) {
            return;
        }
        // Old updates are removed first so two registrations at different intervals never run
        // together.
        manager.removeUpdates(mSystemListener);
        mRequestedInterval = interval;
        mRunning = false;
        // -1 means no listener is left, so the removal above is all that is needed.
        if (interval < 0 || !hasPermission()) {
            return;
        }
        // Only the providers that are enabled now are requested; one enabled later is not picked
        // up until the interval changes.
        List<String> providers = manager.getProviders(true);
        try {
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, interval, MIN_DISTANCE_M, mSystemListener, Looper.getMainLooper());
                mRunning = true;
            }
            // The satellite provider is added in HIGH_ACCURATE mode, or as a fallback when no
            // network provider could be requested, as in power-saving mode with the network
            // provider off.
            if (Config.getFinalLocateMode() == Config.LocateMode.HIGH_ACCURATE || !mRunning) {
                if (providers.contains(LocationManager.GPS_PROVIDER)) {
                    manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, MIN_DISTANCE_M, mSystemListener, Looper.getMainLooper());
                    mRunning = true;
                }
            }
        } catch (SecurityException e) {
            LogHelper.logBamai("requestLocationUpdates denied: " + e);
            mRunning = false;
        }
        // With no fix yet, the newest cached fix from any enabled provider is taken as a starting
        // value.
        if (mLastLocation == null) {
            for (String provider : providers) {
                try {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (mLastLocation == null || location.getTime() > mLastLocation.getTime())) {
                        DIDILocation cached = DIDILocation.loadFromSystemLoc(location,
                                LocationManager.GPS_PROVIDER.equals(provider) ? ETraceSource.gps : ETraceSource.nlp,
                                Utils.getCoordinateType());
                        // Marked as cached so a one-shot request does not count it as fresh.
                        cached.setCache(true);
                        mLastLocation = cached;
                    }
                } catch (SecurityException e) {
                    LogHelper.logBamai("getLastKnownLocation denied: " + e);
                }
            }
        }
    }

    @Override
    public int requestLocationUpdateOnce(final DIDILocationListener listener, String business) {
        // A null listener is accepted and ignored.
        if (listener == null) {
            return RESULT_OK;
        }
        int err = checkCanLocate(listener);
        if (err != RESULT_OK) {
            return err;
        }
        final DIDILocation last = mLastLocation;
        // For example, a non-cached fix with local time 100000 answers at once when the clock
        // reads 125000 (25 s old), but not at 131000.
        if (last != null && !last.isCache() && System.currentTimeMillis() - last.getLocalTime() < FRESH_LOCATION_MS) {
            mHandler.post(() -> listener.onLocationChanged(last));
            return RESULT_OK;
        }
        synchronized (this) {
            if (!mOnceListeners.contains(listener)) {
                mOnceListeners.add(listener);
            }
        }
        updateSystemRequest();
        return RESULT_OK;
    }

    @Override
    public int requestLocationUpdates(DIDILocationListener listener, DIDILocationUpdateOption option) {
        if (listener == null) {
            return RESULT_OK;
        }
        int err = checkCanLocate(listener);
        if (err != RESULT_OK) {
            return err;
        }
        synchronized (this) {
            // A null option falls back to a NORMAL interval.
            mListeners.put(listener, new Registration(option == null ? getDefaultLocationUpdateOption() : option));
        }
        updateSystemRequest();
        final DIDILocation last = mLastLocation;
        if (last != null) {
            // The last location, cached or not, is sent at once; lastDelivered stays 0, so the
            // next system fix is delivered as well.
            mHandler.post(() -> listener.onLocationChanged(last));
        }
        return RESULT_OK;
    }

    @Override
    public int removeLocationUpdates(DIDILocationListener listener) {
        synchronized (this) {
            // The navigation listener is not touched here; stopNavLocate clears it.
            mListeners.remove(listener);
            mOnceListeners.remove(listener);
        }
        updateSystemRequest();
        return RESULT_OK;
    }

    public void removeAllListeners() {
        synchronized (this) {
            mListeners.clear();
            mOnceListeners.clear();
            mNavListener = null;
        }
        updateSystemRequest();
    }

    @Override
    public int startNavLocate(DIDILocationListener listener, String business) {
        // A null listener makes this clear the navigation listener without error.
        int err = checkCanLocate(listener);
        if (err != RESULT_OK) {
            return err;
        }
        synchronized (this) {
            mNavListener = listener;
        }
        updateSystemRequest();
        return RESULT_OK;
    }

    @Override
    public void stopNavLocate() {
        synchronized (this) {
            mNavListener = null;
        }
        updateSystemRequest();
    }

    @Override
    public void enableMockLocation(boolean enable) {
        // Affects only fixes that arrive afterwards.
        mMockEnabled = enable;
    }

    @Override
    public void setCoordinateType(int coordinateType) {
        // Applied when each later system fix is converted.
        Utils.setCoordinateType(coordinateType);
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public DIDILocation getLastKnownLocation() {
        // May be null, or a cached provider fix marked by setCache.
        return mLastLocation;
    }

    @Override
    public ReverseGeoResult getLastKnownAddress() {
        return mLastAddress;
    }

    @Override
    public void setLastKnownAddress(ReverseGeoResult reverseGeoResult, String refer) {
        mLastAddress = reverseGeoResult;
    }

    @Override
    public synchronized String getListenersInfo() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<DIDILocationListener, Registration> entry : mListeners.entrySet()) {
            // Each entry is the listener's class name followed by its option's string form and
            // ';', and the text ends with "once=" and the number of one-shot listeners waiting.
            builder.append(entry.getKey().getClass().getName()).append(entry.getValue().option).append(';');
        }
        builder.append("once=").append(mOnceListeners.size());
        return builder.toString();
    }

    @Override
    public DIDILocationUpdateOption getDefaultLocationUpdateOption() {
        // A new option on each call, so callers may change it freely.
        DIDILocationUpdateOption option = new DIDILocationUpdateOption();
        option.setInterval(DIDILocationUpdateOption.IntervalMode.NORMAL);
        return option;
    }

    /** 1 when the satellite provider is on, 0 when off. */
    @Override
    public int getGpsStatus() {
        return isGpsLocationAvailable() ? 1 : 0;
    }

    /** 1 when wifi is switched on, 0 when off or unknown. */
    @Override
    public int getWifiStatus() {
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        return wifi != null && wifi.isWifiEnabled() ? 1 : 0;
    }

    /** 1 when the network provider is on, 0 when off. */
    @Override
    public int getCellStatus() {
        return isNetLocationAvailable() ? 1 : 0;
    }

    @Override
    public void setUseFlp(boolean useFlp) {
        mUseFlp = useFlp;
        Config.setUseFlp(useFlp);
    }

    @Override
    public boolean isHighAccuracyLocationAvailable() {
        // True only when both providers are enabled; says nothing about whether fixes arrive.
        return isGpsLocationAvailable() && isNetLocationAvailable();
    }

    @Override
    public boolean isGpsLocationAvailable() {
        LocationManager manager = systemManager();
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    @Override
    public boolean isNetLocationAvailable() {
        LocationManager manager = systemManager();
        return manager != null && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public boolean isLocationSwitchOff() {
        return Utils.isLocationSwitchOff(mContext);
    }

    @Override
    public void setOnlyOSLocationAbroad(boolean isAbroad) {
        Utils.setOnlyOSLocationAbroad(isAbroad);
    }

    @Override
    public void setLocatePermissonStrategy(Config.LocatePermissonStrategy strategy) {
        // A null strategy leaves the current one in place.
        if (strategy != null) {
            Config.sPermissionStrategy = strategy;
        }
    }

    @Override
    public void setLocateMode(Config.LocateMode mode) {
        if (mode != null) {
            Config.locateMode = mode;
            // Forces the next updateSystemRequest to re-register so the new mode decides which
            // providers run.
            mRequestedInterval = -2;
            updateSystemRequest();
        }
    }

    @Override
    public void setTimeServiceImpl(Object timeServiceImpl) {
        mTimeService = timeServiceImpl;
    }

    @Override
    public void setPhonenum(String phonenum) {
        mPhone = phonenum;
    }

    @Override
    public void setUid(String uid) {
        mUid = uid;
    }

    @Override
    public void setAppVersionName(String name) {
        mAppVersion = name;
    }

    @Override
    public void setAppid(String appId) {
        mAppId = appId;
    }

    @Override
    public void setApolloToggleName(String toggleName) {
        mApolloToggleName = toggleName;
    }

    @Override
    public void setLogPath(File logFile) {
        mLogPath = logFile;
    }

    @Override
    public String getVersion() {
        return VERSION;
    }

    @Override
    public String getBuildVersion() {
        return VERSION;
    }

    @Override
    public String getBuildBranch() {
        // A fixed name for this implementation line.
        return "v3";
    }
}
