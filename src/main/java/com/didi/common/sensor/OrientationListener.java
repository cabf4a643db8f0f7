package com.didi.common.sensor;

/**
 * Hears the orientation of the phone: {@link OrientationCallback} under the name that most callers
 * give it.
 */
public interface OrientationListener extends OrientationCallback {

    /** The azimuth (degrees from north), pitch and roll of the phone. */
    void onOrientationChanged(float azimuth, float pitch, float roll);

    @Override
    default void onOrientation(float azimuth, float pitch, float roll) {
        onOrientationChanged(azimuth, pitch, roll);
    }
}
