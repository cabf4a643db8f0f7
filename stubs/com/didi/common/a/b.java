// Replacement for the maker's class of this name (its package holds no file of this program),
// written from its callers.
package com.didi.common.a;

import android.content.Context;

import com.didi.common.sensor.OrientationListener;
import com.didi.common.sensor.OrientationManager;

/**
 * {@link OrientationManager} as callers of the obfuscated SDK name it.
 */
public final class b {

    private static volatile b instance;

    private final OrientationManager manager;

    private b(OrientationManager manager) {
        this.manager = manager;
    }

    public static b a(Context context) {
        if (instance == null) {
            synchronized (b.class) {
                if (instance == null) {
                    instance = new b(OrientationManager.getInstance(context));
                }
            }
        }
        return instance;
    }

    /** Starts handing the orientation to the listener. */
    public void a(OrientationListener listener) {
        manager.addOrientationListener(listener);
    }

    /** Stops handing the orientation to the listener. */
    public void b(OrientationListener listener) {
        manager.removeOrientationListener(listener);
    }
}
