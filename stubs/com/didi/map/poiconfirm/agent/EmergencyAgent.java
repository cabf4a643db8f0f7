package com.didi.map.poiconfirm.agent;

import android.util.Log;

/**
 * Replacement for the POI confirm page's agent of this name (its package holds no file of this program),
 * written from its one caller, PoiMarkerManager: in mode 2 it is told each time the map is below the zoom at
 * which the recommended POIs show, and writes that to the log.
 */
public final class EmergencyAgent {
    private static final String TAG = "EmergencyAgent";

    private EmergencyAgent() {
    }

    public static void onLowZoom() {
        Log.d(TAG, "map below the POI zoom");
    }
}
