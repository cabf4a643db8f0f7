package com.didi.dimina.container.secondparty.jsmodule.jsbridge.c;

import android.content.Context;

import com.didi.dimina.container.concurrent.n;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;

/**
 * The mini programs' source of the device's location (obfuscated name), on the app's location
 * SDK: the last known location, and one or a stream of new ones in the coordinate system asked
 * for ("gcj02" or "wgs84").
 */
public class a {

    private static final String MODULE = "dimina";

    private final DIDILocationManager locationManager;

    public a(Context context) {
        locationManager = DIDILocationManager.getInstance(context.getApplicationContext());
    }

    /**
     * The last location the SDK knows, null before the first fix.
     */
    public DIDILocation a(String coordinateType) {
        useCoordinateType(coordinateType);
        return locationManager.getLastKnownLocation();
    }

    /**
     * Asks for the device's location: one fix when once is set, else a fix about every
     * intervalMillis (the SDK's nearest interval; it filters no distance, so minDistance is left to
     * the caller's use of the fixes).
     */
    public void a(String coordinateType, boolean once, long intervalMillis, float minDistance,
                  final n<DIDILocation> callback) {
        useCoordinateType(coordinateType);
        DIDILocationListener listener = new DIDILocationListener() {
            @Override
            public void onLocationChanged(DIDILocation location) {
                if (callback != null && location != null) {
                    callback.callback(location);
                }
            }
        };
        if (once) {
            locationManager.requestLocationUpdateOnce(listener, MODULE);
            return;
        }
        DIDILocationUpdateOption option = new DIDILocationUpdateOption();
        option.setModuleKey(MODULE);
        option.setIntervalMode(intervalMode(intervalMillis));
        locationManager.requestLocationUpdates(listener, option);
    }

    private void useCoordinateType(String coordinateType) {
        locationManager.setCoordinateType("wgs84".equalsIgnoreCase(coordinateType)
                ? DIDILocation.COORDINATE_TYPE_WGS84 : DIDILocation.COORDINATE_TYPE_GCJ02);
    }

    /**
     * The SDK's fastest interval that is not faster than the one asked for.
     */
    private static DIDILocationUpdateOption.IntervalMode intervalMode(long intervalMillis) {
        DIDILocationUpdateOption.IntervalMode chosen = DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY;
        for (DIDILocationUpdateOption.IntervalMode mode : DIDILocationUpdateOption.IntervalMode.values()) {
            if (mode.getInterval() <= intervalMillis) {
                chosen = mode;
            }
        }
        return chosen;
    }
}
