/*
 * Shares one set of Android sensor registrations among any number of VDRSensorListener clients.
 * The first requestListenSensor call on an empty listener set runs start, which registers a single
 * SensorEventListener for the accelerometer, magnetometer, gyroscope and barometer on the handler
 * given to init. Removing the last listener runs stop, which unregisters everything and clears the
 * per-sensor timing. Each event becomes a four-element float array of three axis values plus the
 * microseconds since that sensor's previous delivered sample. Samples are throttled by a minimum
 * interval and passed to every listener. init must come before the first request, or start returns
 * without registering anything.
 */
package com.didi.vdr;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class VDRSensorManager {
    /**
     * Channel codes passed to notifySensorChangedListeners to pick which listener method receives
     * a sample.
     */
    private static final int ACC = 0;
    private static final int GYRO = 1;
    private static final int PRES = 2;
    private static final int MAG = 3;

    // 传感器的最小回调频率
    private static final long SENSOR_FREQUENCY_MIN_US = VDRApolloProxy.getSensorMinFrequencyUS();

    private Context mContext;
    private SensorManager mSensorManager;
    /**
     * Sampling period in microseconds handed to registerListener for the accelerometer,
     * magnetometer and gyroscope; 20000 asks for about 50 Hz. Only registrations made by a later
     * start use a new value.
     */
    private int mSensorDelay = 20000;

    /**
     * CopyOnWriteArraySet ignores duplicate adds, and notify iterates over a snapshot, so a
     * listener can be removed from inside a callback without disturbing the loop.
     */
    private CopyOnWriteArraySet<VDRSensorListener> mListeners = new CopyOnWriteArraySet<>();

    /**
     * 保存每个传感器的上次回调时间，微秒
     */
    private long mLastAccelerationTimeUS = 0L;
    /**
     * Gyroscope and uncalibrated gyroscope events both read and write this one baseline. Zero in
     * any of these baselines means no sample has been seen since the last stop.
     */
    private long mLastGyroscopeTimeUs = 0L;
    private long mLastPressureTimeUs = 0L;
    private long mLastMagneticTimeUs = 0L;

    /**
     * 传感器回调采样的线程和looper
     */
    private volatile Handler mWorkHandler = null;

    public interface VDRSensorListener {
        void onSensorAccChanged(float[] sensor);

        void onSensorGyroChanged(float[] sensor);

        void onSensorPresChanged(float[] sensor);

        void onSensorMagChanged(float[] sensor);
    }

    private static class InstanceHolder{
        static final VDRSensorManager sInstance = new VDRSensorManager();
    }

    private VDRSensorManager() {

    }

    public static VDRSensorManager getInstance(){
        return InstanceHolder.sInstance;
    }

    /**
     * Must be called before requestListenSensor. A null context makes start and stop return at
     * once, and the handler decides which thread runs the sensor callbacks and therefore the
     * listener notifications.
     */
    public void init(Context context, Handler handler) {
        mContext = context;
        mWorkHandler = handler;
    }

    public void setSensorefreshInterval(int microInterval) {
        mSensorDelay = microInterval;
    }

    /**
     * Runs only from requestListenSensor, while the listener set is empty. A failure to obtain the
     * system service ends silently with nothing registered, and the enable result is only logged.
     */
    private void start() {
        if (mContext == null) {
            return;
        }

        try {
            mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        } catch (Throwable e) {
            return;
        }
        if (mSensorManager == null) {
            return;
        }

        boolean isStart = enableVDRSensor();

        Log.i("Sensor manager", "start at :" + System.currentTimeMillis() + " is enable : " + isStart);
    }

    /**
     * Besides unregistering, this clears every listener and zeroes all baselines, so after the
     * next start each sensor's first event only seeds its timestamp again.
     */
    private void stop() {
        if (mContext == null) return;

        if (mSensorManager != null) {
            disableAllSensor();
            mSensorManager = null;
        }

        mListeners.clear();

        mLastAccelerationTimeUS = 0L;
        mLastGyroscopeTimeUs = 0L;
        mLastPressureTimeUs = 0L;
        mLastMagneticTimeUs = 0L;

        Log.i("Sensor manager", "stop at :" + System.currentTimeMillis());
    }

    /**
     * True when the device reports at least one sensor of the given type; mSensorManager must
     * already be set.
     */
    private boolean hasSensor(int type) {
        boolean result = false;
        List<Sensor> sensorList = mSensorManager.getSensorList(type);
        if (sensorList != null && !sensorList.isEmpty()) {
            result = true;
        }
        return result;
    }

    /**
     * The accelerometer is required: if it fails to register, nothing else is tried and false is
     * returned. After that, at least one of the magnetometer or the gyroscope must register. The
     * uncalibrated gyroscope is preferred, and the plain gyroscope is tried only when no
     * uncalibrated one exists. Pressure is optional, uses a fixed one-second period, and its
     * result does not affect the return value.
     */
    private boolean enableVDRSensor() {
        try {
            if (!mSensorManager.registerListener(sensorListener,
                                                 mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                                                 mSensorDelay,
                                                 mWorkHandler)) {
                return false;
            }

            boolean magRet = false;
            boolean gyroRet = false;
            if (hasSensor(Sensor.TYPE_MAGNETIC_FIELD)) {
                magRet = mSensorManager.registerListener(sensorListener,
                                                         mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                                                         mSensorDelay,
                                                         mWorkHandler);
            }

            if (hasSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED)) {
                gyroRet = mSensorManager
                    .registerListener(sensorListener,
                                      mSensorManager
                                          .getDefaultSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED),
                                      mSensorDelay,
                                      mWorkHandler);
            } else {
                if (hasSensor(Sensor.TYPE_GYROSCOPE)) {
                    gyroRet = mSensorManager.registerListener(sensorListener,
                                                              mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE),
                                                              mSensorDelay,
                                                              mWorkHandler);
                }
            }

            // False here only reports that neither the magnetometer nor any gyroscope could be
            // added.
            if (!magRet && !gyroRet) {
                return false;
            }

            if (hasSensor(Sensor.TYPE_PRESSURE)) {
                mSensorManager.registerListener(sensorListener,
                                                mSensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE),
                                                1000000,
                                                mWorkHandler);
            }
            return true;
        } catch (Throwable e) {
            Log.i("Sensor manager", "enableVDRSensor Exception " + e.toString());
            return false;
        }
    }

    /**
     * One unregisterListener call with just the listener removes it from every sensor registered
     * in enableVDRSensor.
     */
    private void disableAllSensor() {
        mSensorManager.unregisterListener(sensorListener);
    }

    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Every branch below follows one scheme. The nanosecond timestamp is divided by 1000
            // to get microseconds, the first event after start only records a baseline, and later
            // events report the gap to that baseline. Example with a minimum of 10000: a baseline
            // of 1000000 µs and an event at 1020000000 ns give 1020000 µs and a delta of 20000.
            // The listeners then get [x, y, z, 20000], and the baseline moves to 1020000.
            if (event == null || event.values == null) {
                return;
            }

            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                float[] acc = event.values;
                if (mLastAccelerationTimeUS != 0) {
                    long deltaUS = event.timestamp / 1000L - mLastAccelerationTimeUS;
                    // 过滤掉高频的回调
                    if (SENSOR_FREQUENCY_MIN_US > 0 && deltaUS <= SENSOR_FREQUENCY_MIN_US) {
                        return;
                    }
                    // The delta is stored as a float in the fourth slot, after the three axis
                    // values.
                    float[] result = new float[]{acc[0], acc[1], acc[2], deltaUS};
                    notifySensorChangedListeners(result, ACC);
                    mLastAccelerationTimeUS = event.timestamp / 1000L;
                } else {
                    mLastAccelerationTimeUS = event.timestamp / 1000L;
                }
            } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                float[] acc = event.values;
                if (mLastGyroscopeTimeUs != 0) {
                    long deltaUS = event.timestamp / 1000L - mLastGyroscopeTimeUs;
                    // 过滤掉高频的回调
                    if (SENSOR_FREQUENCY_MIN_US > 0 && deltaUS <= SENSOR_FREQUENCY_MIN_US) {
                        return;
                    }
                    float[] result = new float[]{acc[0], acc[1], acc[2], deltaUS};
                    notifySensorChangedListeners(result, GYRO);
                    mLastGyroscopeTimeUs = event.timestamp / 1000L;
                } else {
                    mLastGyroscopeTimeUs = event.timestamp / 1000L;
                }
            } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE_UNCALIBRATED) {
                // Uncalibrated gyroscope events carry extra values after the three rates. Only
                // values 0 to 2 are forwarded, on the same GYRO channel as the calibrated type.
                float[] acc = event.values;
                if (mLastGyroscopeTimeUs != 0) {
                    long deltaUS = event.timestamp / 1000L - mLastGyroscopeTimeUs;
                    // 过滤掉高频的回调
                    if (SENSOR_FREQUENCY_MIN_US > 0 && deltaUS <= SENSOR_FREQUENCY_MIN_US) {
                        return;
                    }
                    float[] result = new float[]{acc[0], acc[1], acc[2], deltaUS};
                    notifySensorChangedListeners(result, GYRO);
                    mLastGyroscopeTimeUs = event.timestamp / 1000L;
                } else {
                    mLastGyroscopeTimeUs = event.timestamp / 1000L;
                }
            } else if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
                float[] acc = event.values;
                if (mLastPressureTimeUs != 0) {
                    long deltaUS = event.timestamp / 1000L - mLastPressureTimeUs;
                    // 过滤掉高频的回调
                    if (SENSOR_FREQUENCY_MIN_US > 0 && deltaUS <= SENSOR_FREQUENCY_MIN_US) {
                        return;
                    }
                    // Barometer events carry one value, so slots 1 and 2 are filled with zero to
                    // keep the four-element layout.
                    float[] result = new float[]{acc[0], 0f, 0f, deltaUS};
                    notifySensorChangedListeners(result, PRES);
                    mLastPressureTimeUs = event.timestamp / 1000L;
                } else {
                    mLastPressureTimeUs = event.timestamp / 1000L;
                }
            } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                float[] acc = event.values;
                if (mLastMagneticTimeUs != 0) {
                    long deltaUS = event.timestamp / 1000L - mLastMagneticTimeUs;
                    // 过滤掉高频的回调
                    if (SENSOR_FREQUENCY_MIN_US > 0 && deltaUS <= SENSOR_FREQUENCY_MIN_US) {
                        return;
                    }
                    float[] result = new float[]{acc[0], acc[1], acc[2], deltaUS};
                    notifySensorChangedListeners(result, MAG);
                    mLastMagneticTimeUs = event.timestamp / 1000L;
                } else {
                    mLastMagneticTimeUs = event.timestamp / 1000L;
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * The same array instance goes to every listener, so a listener that changes it changes what
     * later listeners see. A type code outside the four channels reaches no listener.
     */
    private void notifySensorChangedListeners(float[] sensor, int type) {
        for (VDRSensorListener l : mListeners) {
            switch (type) {
                case ACC:
                    l.onSensorAccChanged(sensor);
                    break;
                case GYRO:
                    l.onSensorGyroChanged(sensor);
                    break;
                case PRES:
                    l.onSensorPresChanged(sensor);
                    break;
                case MAG:
                    l.onSensorMagChanged(sensor);
                    break;
            }
        }
    }

    /**
     * Synchronized with requestListenSensor so that start and stop cannot interleave. Removing a
     * listener that is not in the set still runs stop when the set is empty.
     */
    public synchronized void removeListenSensor(VDRSensorListener sensorListener) {
        mListeners.remove(sensorListener);
        if (mListeners.size() == 0) {
            stop();
        }
    }

    public synchronized void requestListenSensor(VDRSensorListener sensorListener) {
        // start runs before the first listener is added, while the set is still empty. The
        // listener is added even when start returned early, and later requests skip start because
        // the set is no longer empty.
        if (mListeners.size() == 0) {
            start();
            mListeners.add(sensorListener);
            return;
        }
        try {
            if (mListeners != null) {
                mListeners.add(sensorListener);
                Log.i("new_vdr", "listener size " + mListeners.size());
            }
        } catch (Throwable e) {
        }
    }
}
