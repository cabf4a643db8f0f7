/*
 * Wraps the location SDK's DIDILocationManager behind a singleton that is created on first use.
 * Each request method looks up the manager for the given Context and passes the call on only when
 * that lookup is non-null; otherwise it does nothing. Nothing here records which listeners are
 * registered, so callers keep their own listener reference to pass to removeLocationUpdates.
 */
package com.didi.ride.biz;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;

/**
 * 对于定位的包装类
 */
public class RideLocationGetter {

    /**
     * An empty sub-interface: these methods accept only listeners typed for this wrapper, while
     * the SDK still receives them as DIDILocationListener.
     */
    public interface RideLocationListener extends DIDILocationListener {

    }

    private static RideLocationGetter mInstance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static RideLocationGetter getInstance() {
        if (mInstance == null) {
            mInstance = new RideLocationGetter();
        }
        return mInstance;
    }

    /**
     * If the manager lookup returns null, the request is silently dropped and the listener gets no
     * callback.
     */
    public void requestLocationUpdateOnce(Context context, RideLocationListener listener, String module) {
        DIDILocationManager instance = getDiDiLocationManager(context);
        if (instance != null) {
            instance.requestLocationUpdateOnce(listener, module);
        }
    }

    public void requestLocationUpdates(Context context, RideLocationListener listener, DIDILocationUpdateOption option) {
        DIDILocationManager instance = getDiDiLocationManager(context);
        if (instance != null) {
            instance.requestLocationUpdates(listener, option);
        }
    }

    public void removeLocationUpdates(Context context, RideLocationListener listener) {
        DIDILocationManager instance = getDiDiLocationManager(context);
        if (instance != null) {
            instance.removeLocationUpdates(listener);
        }
    }

    /**
     * Each public method calls this afresh rather than caching the result, so every call uses
     * whatever instance the SDK returns for that Context.
     */
    private DIDILocationManager getDiDiLocationManager(Context context) {
        return DIDILocationManager.getInstance(context);
    }
}
