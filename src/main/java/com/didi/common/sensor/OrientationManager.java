package com.didi.common.sensor;

import android.content.Context;

/**
 * The phone's orientation sensor ({@link OrientationSensor}) under the name that most callers give
 * it: one per process, each listener handed on to the sensor.
 */
public final class OrientationManager {

    private static volatile OrientationManager instance;

    private final OrientationSensor sensor;

    private OrientationManager(OrientationSensor sensor) {
        this.sensor = sensor;
    }

    public static OrientationManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OrientationManager.class) {
                if (instance == null) {
                    instance = new OrientationManager(OrientationSensor.getInstance(context));
                }
            }
        }
        return instance;
    }

    public void addOrientationListener(OrientationListener listener) {
        sensor.addListener(listener);
    }

    public void removeOrientationListener(OrientationListener listener) {
        sensor.removeListener(listener);
    }

    public void addListener(OrientationCallback listener) {
        sensor.addListener(listener);
    }

    public void removeListener(OrientationCallback listener) {
        sensor.removeListener(listener);
    }
}
