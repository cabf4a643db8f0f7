/*
 * Lazily creates one shared helper that forwards location requests. Each request obtains an f
 * instance through f.a(context) and passes the callback to it, along with a tag, an update option
 * or nothing else. The call is skipped when f.a returns null.
 */
package com.didi.ride.biz;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.e;
import com.didichuxing.bigdata.dp.locsdk.f;

public class RideLocationHelper {

    private static RideLocationHelper instance;

    /**
     * The instance is created on the first call and reused after that.
     */
    public static RideLocationHelper getInstance() {
        if (instance == null) {
            instance = new RideLocationHelper();
        }
        return instance;
    }

    public void requestLocationWithTag(Context context, LocationCallback callback, String tag) {
        f manager = getLocationManager(context);
        if (manager != null) {
            manager.a(callback, tag);
        }
    }

    public void requestLocationWithOption(Context context, LocationCallback callback, DIDILocationUpdateOption option) {
        f manager = getLocationManager(context);
        if (manager != null) {
            manager.a(callback, option);
        }
    }

    public void requestLocation(Context context, LocationCallback callback) {
        f manager = getLocationManager(context);
        if (manager != null) {
            manager.a(callback);
        }
    }

    private f getLocationManager(Context context) {
        f manager = f.a(context);
        return manager;
    }

    /**
     * Declares no members beyond those of e, so any LocationCallback can be passed to f's a
     * methods as an e.
     */
    public interface LocationCallback extends e {

    }
}
