/*
 * Reads and writes two address-page switches in one private preferences file, and turns the
 * location SDK's last known fix into a place that holds only coordinates and their type. Both
 * switches are on until they are set otherwise. Each public method checks for a null context
 * before using it.
 */
package com.sdk.poibase.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.poibase.model.RpcPoiBaseInfo;

/**
 * Switches of the address pages kept on the phone (history shown, search history kept) and the
 * user's current place.
 */
public final class AddressStore {

    private static final String PREFS = "poibase_address_store";
    private static final String KEY_SUPPORT_HISTORY = "support_history";
    private static final String KEY_SEARCH_SWITCH = "search_switch";

    private AddressStore() {
    }

    private static SharedPreferences prefs(Context context) {
        // The file is looked up by name through the application context, so every caller shares
        // one preferences instance whatever Context it passes.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isSupportHistory(Context context) {
        // A null context gives false, not the default of true, so a caller cannot tell a
        // switched-off page from a missing context.
        return context != null && prefs(context).getBoolean(KEY_SUPPORT_HISTORY, true);
    }

    public static void setSupportHistory(Context context, boolean support) {
        if (context != null) {
            // apply() updates the in-memory value at once, so the next read sees it, and writes
            // the file in the background.
            prefs(context).edit().putBoolean(KEY_SUPPORT_HISTORY, support).apply();
        }
    }

    public static boolean isSearchSwitchOn(Context context) {
        return context != null && prefs(context).getBoolean(KEY_SEARCH_SWITCH, true);
    }

    public static void setSearchSwitch(Context context, boolean on) {
        if (context != null) {
            prefs(context).edit().putBoolean(KEY_SEARCH_SWITCH, on).apply();
        }
    }

    /** The user's last known location as a place, or null when there is none. */
    public static RpcPoiBaseInfo getCurrentAddress(Context context) {
        DIDILocationManager manager = context == null ? null : DIDILocationManager.getInstance(context);
        DIDILocation location = manager == null ? null : manager.getLastKnownLocation();
        // No context, no manager, no fix, or a fix that fails isEffective all end here with null
        // instead of a place.
        if (location == null || !location.isEffective()) {
            return null;
        }
        RpcPoiBaseInfo info = new RpcPoiBaseInfo();
        info.lat = location.getLatitude();
        info.lng = location.getLongitude();
        // Only the GCJ-02 type maps to gcj02; any other coordinate type reported is labelled
        // wgs84.
        info.coordinate_type = location.getCoordinateType() == DIDILocation.COORDINATE_TYPE_GCJ02 ? "gcj02" : "wgs84";
        return info;
    }
}
