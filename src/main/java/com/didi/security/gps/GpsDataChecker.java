/*
 * Filters out locations whose text marks them as mock and caches the last accepted one, using a
 * native hook and native device checks. init creates the singleton and keeps it only if the hook
 * installs, then check requests one network fix and one GPS fix and reports static checks. Each
 * fix builds a map of "t"/"f" flags and coordinates, including the cached reliable location.
 * getReliableLocation prefers a serialized Location from the hook over the cache. Reports are
 * handed to sendReport, which drops them.
 */
package com.didi.security.gps;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;

import com.didi.security.gps.chook.Hooker;

import java.util.HashMap;
import java.util.Map;

public class GpsDataChecker {
    private static String TAG = "GDC";
    private static GpsDataChecker instance = null;
    private ReliableLocation reliableLocation = null;
    public static boolean mocked = false;

    private GpsDataChecker() {
    }

    private boolean installHook() {
        Hooker hooker = new Hooker();
        // A nonzero native result counts as success; zero makes init discard the instance.
        return (hooker.nativeHook() != 0);
    }

    public static void init(LocationManager lm) {
        GpsDataChecker.instance = new GpsDataChecker();
        if (GpsDataChecker.instance.installHook() == false) {
            GpsDataChecker.instance = null;
            Log.e(TAG, "failed!");
        } else {
            Log.d(TAG, "loaded!");
        }

        // check runs even when the hook failed, so static checks are still collected and reported
        // with "GDCLoaded" set to "f"; only the location requests are skipped.
        GpsDataChecker.check(lm);
    }

    public static void check(LocationManager lm) {
        if (GpsDataChecker.instance != null) {
            GpsDataChecker.instance.requestUpdates(lm);
        }

        Map<String, Object> deviceInfo = StaticChecker.collectNativeChecks();
        deviceInfo.put("GDCLoaded", (GpsDataChecker.instance != null) ? "t" : "f");
        sendReport("static_checker", deviceInfo);
    }

    public static GpsDataChecker getInstance() {
        return GpsDataChecker.instance;
    }

    /**
     *  Return reliable location cached
     *
     *  @return null or ReliableLocation instance
     */
    public ReliableLocation getReliableLocation() {
        // Bytes from the hook are read as a marshalled Location; with none, the cached value,
        // possibly null, is returned.
        byte[] b = Hooker.getB();
        if (b == null) {
            return reliableLocation;
        }
        Parcel parcel = Parcel.obtain();

        parcel.unmarshall(b, 0, b.length);
        // Unmarshalling leaves the read position at the end, so it must be reset before the
        // Location is read back.
        parcel.setDataPosition(0);

        Location location = Location.CREATOR.createFromParcel(parcel);

        parcel.recycle();
        // The decoded location goes through the same mock filter, so a mock one sets mocked and
        // leaves the cache as it was.
        recordLocation(location);
        return reliableLocation;
    }

    /**
     *  Cache reliable location
     *  Application can use getReliableLocation() to get it later.
     *
     *  @param location Location instance by system or GPS driver
     */
    public void recordLocation(Location location) {
        if (location == null) {
            return;
        }
        // kill mock location
        if (StaticChecker.isMockLocation(location)) {
            mocked = true;
            return;
        }
        reliableLocation = new ReliableLocation(location);
    }

    private static void sendReport(String action, Map<String, Object> info) {
        (new Thread() {
            @Override
            public void run() {
                /* does nothing; the report is dropped */
            }
        }).start();
    }

    private void requestUpdates(LocationManager lm) {
        if (lm == null) {
            return;
        }

        // The listener re-checks provider consistency when each fix arrives, so the result
        // reflects the state at that moment, not at request time.
        LocationListener listener = new LocationListener() {

            @Override
            public void onLocationChanged(Location location) {
                Map<String, Object> deviceInfo = new HashMap<String, Object>();
                deviceInfo.put("checkP", (StaticChecker.hasInconsistentProvider(lm)) ? "t" : "f");
                deviceInfo.put("locS", location.toString());

                GpsDataChecker.sendReport("report_listener", GpsDataChecker.buildReport(location, deviceInfo));
            }

            @Override
            public void onProviderDisabled(String provider) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
        };

        try {
            // An exception from one request, such as a missing provider or permission, is printed
            // and the other provider is still tried.
            lm.requestSingleUpdate("network", listener, null);
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }

        try {
            lm.requestSingleUpdate("gps", listener, null);
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }
    }

    public static Map<String, Object> buildReport(Location location, Map<String, Object> deviceInfo) {
        // Entries are written into the caller's map and that same map is returned; location must
        // not be null.
        if (deviceInfo == null) {
            deviceInfo = new HashMap<String, Object>();
        }

        deviceInfo.put("provider", location.getProvider());
        deviceInfo.put("getLat", location.getLatitude());
        deviceInfo.put("getLng", location.getLongitude());
        deviceInfo.put("nativeCAST", (StaticChecker.nativeCAST()) ? "t" : "f");
        deviceInfo.put("isF", (mocked) ? "t" : "f");

        ReliableLocation rl = null;
        GpsDataChecker gdc = GpsDataChecker.getInstance();
        if (gdc != null) {
            // Reading the reliable location may decode new hook data, updating the cache and the
            // mocked flag before they are reported.
            rl = gdc.getReliableLocation();
        }
        if (rl != null) {
            deviceInfo.put("rProvider", rl.provider);
            deviceInfo.put("rLat", rl.latitude);
            deviceInfo.put("rLng", rl.longitude);
        }

        return deviceInfo;
    }
}
