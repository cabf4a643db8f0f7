// Replacement for Hummer's default location adapter: asks Android's LocationManager.
package com.didi.hummer.adapter.location.impl;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.didi.hummer.HummerSDK;
import com.didi.hummer.adapter.location.ILocationAdapter;

public class DefaultLocationAdapter implements ILocationAdapter {

    @Override
    public Location getLastKnownLocation() {
        Context context = HummerSDK.appContext;
        if (context == null) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // no location permission
            return null;
        }
        return best;
    }
}
