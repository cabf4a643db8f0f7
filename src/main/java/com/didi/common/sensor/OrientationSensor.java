/*
 * Process-wide singleton that reports compass azimuth to registered OrientationCallback listeners.
 * It uses one of two paths, chosen once at construction: a rotation-vector sensor, or the legacy
 * orientation sensor combined with OrientationEventListener device-rotation events. Sensors are
 * registered when the first listener is added and unregistered when the last one is removed, and
 * onSensorChanged fans each reading out to all listeners. In the legacy path, onOrientationChanged
 * stores the latest device rotation, which onSensorChanged uses to adjust the azimuth.
 */
package com.didi.common.sensor;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import com.didi.common.map.util.CollectionUtils;
import com.didi.common.vendor.MapVendorResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OrientationSensor extends OrientationEventListener implements SensorEventListener {
    private static OrientationSensor instance;
    
    /**
     * Copy-on-write iteration works on a snapshot, so callbacks can add or remove listeners during
     * delivery without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<OrientationCallback> listeners = new CopyOnWriteArrayList<OrientationCallback>();
    
    /**
     * Last smoothed azimuth on the legacy path; each new reading is compared against it and
     * averaged with it.
     */
    private float lastAzimuth;
    
    /**
     * Most recent device rotation in degrees from onOrientationChanged; stays 0 until the first
     * non-negative event.
     */
    private int lastOrientation;
    
    private SensorManager sensorManager;
    
    /**
     * Scratch buffers reused on every rotation-vector event, so no arrays are allocated per
     * reading.
     */
    private final float[] rotationMatrix = new float[9];
    
    private final float[] orientationAngles = new float[3];
    /**
     * Fixed at construction; addListener, removeListener and onSensorChanged all branch on it and
     * must stay consistent.
     */
    private boolean useRotationVector = false;
    
    private OrientationSensor(Context context) {
        super(context, SensorManager.SENSOR_DELAY_NORMAL);
        // Field initializers run before the constructor body, so the null initializer at the end
        // of the class does not overwrite this value.
        this.context = context;
        useRotationVector = MapVendorResolver.isMapOrientationUpdate();
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }
    
    public static OrientationSensor getInstance(Context context) {
        if (instance == null) {
            // The application context is stored so the singleton does not hold onto an Activity;
            // only the first caller's context is used.
            instance = new OrientationSensor(context.getApplicationContext());
        }
        return instance;
    }
    
    public void addListener(OrientationCallback listener) {
        // Duplicate adds are ignored, so a listener is called at most once per reading.
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);

        // Sensors are registered only on the transition from zero listeners to one; later adds
        // reuse the running registration.
        if (listeners.size() == 1) {
            try {
                if (useRotationVector) {
                    Sensor vectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
                    if (null != vectorSensor) {
                        sensorManager.registerListener(this, vectorSensor, SensorManager.SENSOR_DELAY_NORMAL);
                    }
                } else {
                    // enable() starts onOrientationChanged callbacks, which supply lastOrientation
                    // for the legacy azimuth adjustment.
                    enable();
                    SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                    List<Sensor> oldSensors = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
                    // The first orientation sensor in the list is used; with none, only the
                    // rotation events are enabled.
                    if (!oldSensors.isEmpty()) {
                        sensorManager.registerListener(this, oldSensors.get(0), SensorManager.SENSOR_DELAY_NORMAL);
                    }
                }
            } catch (Exception e) {
            }
        }
    }
    
    public void removeListener(OrientationCallback listener) {
        if (!listeners.contains(listener)) {
            return;
        }
        // After this removal, sensors are stopped only if no listeners remain.
        listeners.remove(listener);
        
        if (CollectionUtils.isEmpty(listeners)) {
            if (useRotationVector) {
                // unregisterListener(this) removes this object from every sensor it was registered
                // with.
                sensorManager.unregisterListener(this);
            } else {
                disable();
                SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                List<Sensor> oldSensors = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
                if (!oldSensors.isEmpty()) {
                    sensorManager.unregisterListener(this);
                }
            }
        }
    }
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
    
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (useRotationVector) {
            if (CollectionUtils.isEmpty(listeners)) {
                return;
            }
            // Example: an azimuth of -1.57 rad is -89.95 degrees; adding 360 gives 270.05, and the
            // int cast then keeps 270, so output is a whole number in 0 to 359. Pitch and roll are
            // reported as 0 on this path.
            if (android.hardware.Sensor.TYPE_ROTATION_VECTOR == event.sensor.getType()) {
                SensorManager.getRotationMatrixFromVector(
                        rotationMatrix, event.values);
                double degree = (int) (Math.toDegrees(SensorManager.getOrientation(rotationMatrix, orientationAngles)[0]) + 360) % 360;
                for (OrientationCallback listener : listeners) {
                    if (null != listener) {
                        listener.onOrientation((float) degree, 0, 0);
                    }
                }
            }
        } else {
            if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {

                float originalDegree = event.values[0];
                float pitch = event.values[1];
                float roll = event.values[2];

                // Readings of exactly 0 are dropped without updating lastAzimuth.
                if (originalDegree == 0.0f) {
                    return;
                }

                float threshold = lastAzimuth - originalDegree;
                // A jump of more than 30 degrees is not delivered but becomes the new reference.
                // For example, last 350 and new 5 differ by 345, so 5 is stored and no callback
                // fires.
                if (Math.abs(threshold) > 30) {
                    lastAzimuth = originalDegree;
                    return;
                }

                // Smoothing: last 100 and new 110 deliver and store 105.
                originalDegree = (originalDegree + lastAzimuth) / 2.0f;
                lastAzimuth = originalDegree;

                boolean isPortrait;
                try {
                    Configuration mConfiguration = this.context.getResources().getConfiguration();
                    int ori = mConfiguration.orientation;
                    // isPortrait is true only when the configuration reports landscape; an
                    // exception leaves it false and skips the adjustment.
                    isPortrait = ori == Configuration.ORIENTATION_LANDSCAPE;
                } catch (Exception e) {
                    isPortrait = false;
                }

                int orientation = lastOrientation;
                try {
                    // The azimuth is shifted by the device rotation bucket. For example, reading
                    // 100 with rotation 90 gives (100 + 270) % 360 = 10. Rotations of 315 to 45
                    // leave it unchanged.
                    if (isPortrait) {
                        if (orientation > 45 && orientation <= 135) {
                            originalDegree = (originalDegree + 270) % 360;
                        } else if (orientation > 135 && orientation <= 225) {
                            originalDegree = (originalDegree + 180) % 360;
                        } else if (orientation > 225 && orientation < 315) {
                            originalDegree = (originalDegree + 90) % 360;
                        }
                    }

                    // Listeners are copied into a separate list before the callbacks run.
                    List<OrientationCallback> list = new ArrayList<OrientationCallback>();
                    list.addAll(listeners);
                    for (OrientationCallback listener : list) {
                        if (null != listener) {
                            listener.onOrientation(originalDegree, pitch, roll);
                        }
                    }
                } catch (OutOfMemoryError e) {
                } catch (ArrayIndexOutOfBoundsException ae) {
                }
            }
        }
    }
    
    @Override
    public void onOrientationChanged(int orientation) {
        if (!useRotationVector) {
            // Negative values, which OrientationEventListener reports when the rotation is
            // unknown, keep the previous rotation.
            if (orientation >= 0) {
                lastOrientation = orientation;
            }
        }
    }

    private Context context = null;
}
