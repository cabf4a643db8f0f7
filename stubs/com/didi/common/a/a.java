// Replacement for the maker's class of this name (its package holds no file of this program),
// written from its callers.
package com.didi.common.a;

import com.didi.common.sensor.OrientationListener;

/**
 * {@link OrientationListener} as callers of the obfuscated SDK name it.
 */
public interface a extends OrientationListener {

    void a(float azimuth, float pitch, float roll);

    /** The sensor failed with this code; implementers that care override it. */
    default void onError(int code) {
    }

    @Override
    default void onOrientationChanged(float azimuth, float pitch, float roll) {
        a(azimuth, pitch, roll);
    }
}
