/*
 * Keeps the last 60 locations that the v3 location manager reports, newest first, from init until
 * destroy, and answers queries over them. init registers one listener under a module key; each
 * location goes to the head of the list and the oldest falls off. The queries walk the list
 * newest-first under its own lock and stop at the count asked for, so a size of 0 or less gives an
 * empty list. The Wi-Fi list is read from the system on each call and needs the context that init
 * stores.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.IDIDILocBusinessHelper;
import com.didichuxing.bigdata.dp.locsdk.LocDataDef;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Listens to the v3 location manager from init to destroy and keeps its newest locations; reads
 * the Wi-Fi scan from the system.
 */
public final class DIDILocBusinessHelperImpl implements IDIDILocBusinessHelper {

    /** How many locations are kept. */
    private static final int MAX_RECENT = 60;

    /**
     * Guarded by its own lock, separate from the instance lock that init and destroy take, so
     * queries do not wait on registration.
     */
    private final LinkedList<DIDILocation> recent = new LinkedList<>();
    private Context context;

    /**
     * Errors are ignored; only locations are kept.
     */
    private final DIDILocationListener listener = new DIDILocationListener() {
        @Override
        public void onLocationChanged(DIDILocation location) {
            if (location == null) {
                return;
            }
            synchronized (recent) {
                recent.addFirst(location);
                // Example: with 60 kept, a new fix makes 61 and the oldest one is dropped.
                while (recent.size() > MAX_RECENT) {
                    recent.removeLast();
                }
            }
        }

        @Override
        public void onLocationError(int errNo, ErrInfo errInfo) {
        }
    };

    private DIDILocBusinessHelperImpl() {
    }

    public static DIDILocBusinessHelperImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public synchronized void init(Context context) {
        // A second init while registered does nothing, so the listener is not added twice; after
        // destroy clears the context it can register again.
        if (context == null || this.context != null) {
            return;
        }
        // Falls back to the given context when it has no application context.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        DIDILocationUpdateOption option = new DIDILocationUpdateOption();
        option.setModuleKey("DIDILocBusinessHelper");
        DIDILocationManagerImpl.getInstance(this.context).requestLocationUpdates(listener, option);
    }

    @Override
    public synchronized void destroy() {
        if (context == null) {
            return;
        }
        // The context is cleared after unregistering, which also makes getCurrentWifiList return
        // an empty list.
        DIDILocationManagerImpl.getInstance(context).removeLocationUpdates(listener);
        context = null;
        synchronized (recent) {
            recent.clear();
        }
    }

    @Override
    public List<DIDILocation> getRecentGPSLocations(int size) {
        List<DIDILocation> result = new ArrayList<>();
        synchronized (recent) {
            for (DIDILocation location : recent) {
                // The count is checked before the filter, so the walk stops as soon as size GPS
                // fixes are found and older entries are not read.
                if (result.size() >= size) {
                    break;
                }
                if (location.isFromGps()) {
                    result.add(location);
                }
            }
        }
        return result;
    }

    @Override
    public List<DIDILocation> getRecentLocations(int size) {
        List<DIDILocation> result = new ArrayList<>();
        synchronized (recent) {
            for (DIDILocation location : recent) {
                if (result.size() >= size) {
                    break;
                }
                result.add(location);
            }
        }
        return result;
    }

    @Override
    @Deprecated
    public List<DIDILocation> getRecentEffectiveLocations(int size) {
        List<DIDILocation> result = new ArrayList<>();
        synchronized (recent) {
            for (DIDILocation location : recent) {
                if (result.size() >= size) {
                    break;
                }
                if (location.isEffective()) {
                    result.add(location);
                }
            }
        }
        return result;
    }

    @Override
    public List<LocDataDef.LocWifiInfo> getCurrentWifiList() {
        List<LocDataDef.LocWifiInfo> result = new ArrayList<>();
        Context c = context;
        if (c == null) {
            return result;
        }
        try {
            WifiManager wifiManager = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager == null) {
                return result;
            }
            WifiInfo connection = wifiManager.getConnectionInfo();
            String connectedBssid = connection == null ? null : connection.getBSSID();
            List<ScanResult> scan = wifiManager.getScanResults();
            if (scan == null) {
                return result;
            }
            long now = SystemClock.elapsedRealtime();
            for (ScanResult r : scan) {
                LocDataDef.LocWifiInfo info = new LocDataDef.LocWifiInfo();
                info.mac = r.BSSID;
                info.ssid = r.SSID;
                info.level = r.level;
                // ScanResult.timestamp is in microseconds since boot, so dividing by 1000 gives ms
                // on the clock of elapsedRealtime. Example: now 500000 ms and timestamp 495000000
                // µs give 495000 ms and an age of 5000 ms; a negative age is clamped to 0.
                info.time_diff = Math.max(0, now - r.timestamp / 1000);
                // equalsIgnoreCase returns false for a null connected BSSID, so nothing is marked
                // connected when there is no connection.
                info.connect = r.BSSID != null && r.BSSID.equalsIgnoreCase(connectedBssid);
                result.add(info);
            }
        } catch (SecurityException e) {
            // Without the location or Wi-Fi permission the list stays empty.
        }
        return result;
    }

    @Override
    public DIDILocation getNewestGeneratedLoc(int type) {
        synchronized (recent) {
            for (DIDILocation location : recent) {
                // The first match is the newest location of that coordinate type, because the list
                // runs newest-first; null when none is kept.
                if (location.getCoordinateType() == type) {
                    return location;
                }
            }
        }
        return null;
    }

    private static class SingletonHolder {
        static final DIDILocBusinessHelperImpl INSTANCE = new DIDILocBusinessHelperImpl();
    }
}
