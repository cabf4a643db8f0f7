/*
 * Fronts the DIDILocationManager singleton: requests with a DIDILocationListener pass straight
 * through, while a LocationUpdateListener is wrapped in an adapter that translates each callback.
 * mAdapters keeps one adapter per caller listener, so a repeated request or a removal reaches the
 * engine with the same adapter object. mOnceOnly marks adapters made for a single location, which
 * drop out of mAdapters at their first location or error. Both collections are guarded by the lock
 * on mAdapters.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The location manager under its older name: the same engine as {@link DIDILocationManager}, and
 * listeners of the {@link LocationUpdateListener} form as well.
 */
public final class LocationManager {

    private static volatile LocationManager sInstance;

    private final DIDILocationManager mManager;
    /**
     * A HashMap keyed by the caller's listener (by its equals and hashCode); the values are the
     * adapters registered with the engine.
     */
    private final Map<LocationUpdateListener, DIDILocationListener> mAdapters = new HashMap<>();
    private final Set<DIDILocationListener> mOnceOnly = new HashSet<>();

    private LocationManager(Context context) {
        mManager = DIDILocationManager.getInstance(context);
    }

    /** Null for a null context, as {@link DIDILocationManager#getInstance(Context)}. */
    public static LocationManager getInstance(Context context) {
        // A null context yields null; the application context, not the one passed, goes to the
        // engine.
        if (context == null) {
            return null;
        }
        if (sInstance == null) {
            synchronized (LocationManager.class) {
                if (sInstance == null) {
                    sInstance = new LocationManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public DIDILocation getLastKnownLocation() {
        return mManager.getLastKnownLocation();
    }

    public int requestLocationUpdateOnce(DIDILocationListener listener, String business) {
        return mManager.requestLocationUpdateOnce(listener, business);
    }

    public int requestLocationUpdates(DIDILocationListener listener, DIDILocationUpdateOption option) {
        return mManager.requestLocationUpdates(listener, option);
    }

    public int removeLocationUpdates(DIDILocationListener listener) {
        return mManager.removeLocationUpdates(listener);
    }

    public int requestLocationUpdates(LocationUpdateListener listener, DIDILocationUpdateOption option) {
        // A null listener returns 0 without touching the engine.
        if (listener == null) {
            return 0;
        }
        DIDILocationListener adapter;
        synchronized (mAdapters) {
            adapter = adapterOf(listener);
            // A continuous request turns an adapter made by an earlier one-location request into a
            // lasting one, so its first callback no longer removes it.
            mOnceOnly.remove(adapter);
        }
        return mManager.requestLocationUpdates(adapter, option);
    }

    /** One location for the listener; business tags the request. */
    public int requestLocationUpdateOnce(LocationUpdateListener listener, String business) {
        if (listener == null) {
            return 0;
        }
        DIDILocationListener adapter;
        synchronized (mAdapters) {
            // Only a listener with no adapter yet is marked once-only. Example:
            // requestLocationUpdates(l) then requestLocationUpdateOnce(l) reuses the continuous
            // adapter, and l stays in mAdapters after the callback.
            boolean fresh = !mAdapters.containsKey(listener);
            adapter = adapterOf(listener);
            if (fresh) {
                mOnceOnly.add(adapter);
            }
        }
        return mManager.requestLocationUpdateOnce(adapter, business);
    }

    /** The SDK listener that hands each callback on to the listener, made once per listener. */
    private DIDILocationListener adapterOf(final LocationUpdateListener listener) {
        // Callers already hold this lock; Java monitors are reentrant, so locking again is
        // harmless and still guards the map if called alone.
        synchronized (mAdapters) {
            DIDILocationListener adapter = mAdapters.get(listener);
            if (adapter == null) {
                adapter = new DIDILocationListener() {
                    @Override
                    public void onLocationChanged(DIDILocation location) {
                        // Forgetting comes before delivering, so a listener that asks again from
                        // inside its callback gets a fresh adapter instead of the one being
                        // dropped.
                        forgetIfOnceOnly(listener, this);
                        listener.onLocationChanged(location);
                    }

                    @Override
                    public void onLocationError(int errNo, ErrInfo errInfo) {
                        forgetIfOnceOnly(listener, this);
                        // Each error reaches the listener twice, in its string-tagged form and as
                        // an ErrorInfo copy; a null errInfo gives an empty message.
                        listener.onLocationError("didi", errNo, errInfo == null ? "" : errInfo.getErrMessage());
                        listener.onLocationError(errNo, new ErrorInfo(errNo, errInfo == null ? "" : errInfo.getErrMessage()));
                    }

                    @Override
                    public void onStatusUpdate(String name, int status, String info) {
                        listener.onStatusUpdate(name, status, info);
                        // Status also goes out twice, the second time joining name and info as
                        // "name:info".
                        listener.onStatusUpdate(status, new SdkStatus(status, name + ":" + info));
                    }
                };
                mAdapters.put(listener, adapter);
            }
            return adapter;
        }
    }

    /** Drops the adapter of a one-location request once its one callback has come. */
    private void forgetIfOnceOnly(LocationUpdateListener listener, DIDILocationListener adapter) {
        synchronized (mAdapters) {
            // remove returns true only for a marked adapter, so adapters of continuous requests
            // stay mapped.
            if (mOnceOnly.remove(adapter)) {
                mAdapters.remove(listener);
            }
        }
    }

    public int removeLocationUpdates(LocationUpdateListener listener) {
        DIDILocationListener adapter;
        synchronized (mAdapters) {
            // An unknown listener yields a null adapter: removing null from mOnceOnly changes
            // nothing, and 0 is returned without asking the engine.
            adapter = mAdapters.remove(listener);
            mOnceOnly.remove(adapter);
        }
        return adapter == null ? 0 : mManager.removeLocationUpdates(adapter);
    }

    public int getGpsStatus() {
        return mManager.getGpsStatus();
    }

    public int getWifiStatus() {
        return mManager.getWifiStatus();
    }

    public int getCellStatus() {
        return mManager.getCellStatus();
    }
}
