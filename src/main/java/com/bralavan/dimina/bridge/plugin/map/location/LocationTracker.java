package com.bralavan.dimina.bridge.plugin.map.location;

import android.content.Context;

import com.didi.common.sensor.OrientationListener;
import com.didi.common.sensor.OrientationManager;

/**
 * Tells the map pages which way the device points, from the app's orientation sensor: listeners
 * are added and removed one by one, or one is registered for the life of a page.
 */
public class LocationTracker {

    private final OrientationManager orientationManager;

    private OrientationListener registered;

    public LocationTracker(Context context) {
        orientationManager = OrientationManager.getInstance(context.getApplicationContext());
    }

    public void addListener(OrientationListener listener) {
        orientationManager.addOrientationListener(listener);
    }

    public void removeListener(OrientationListener listener) {
        orientationManager.removeOrientationListener(listener);
    }

    /**
     * Registers the page's listener in place of the one registered before.
     */
    public void register(OrientationListener listener) {
        unregister();
        registered = listener;
        addListener(listener);
    }

    public void unregister() {
        if (registered != null) {
            removeListener(registered);
            registered = null;
        }
    }
}
