/*
 * Listens to the default light sensor and reports dark or bright to one listener, handling at most
 * one reading per 200 ms. start and stop register and unregister the listener, and do nothing when
 * no light sensor exists. Readings between 40 and 100 lux report nothing, so small changes near
 * one threshold cannot flip the state back and forth.
 */
package com.didi.zxing.zxingbarcode.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

@SuppressWarnings("unused")
public class AmbientLightManager implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor lightSensor;
    private LightChangeListener listener;
    // 上次处理传感器数据的时间，用于限制处理频率
    private long lastSensorTime;

    public AmbientLightManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null on devices without a light sensor; start and stop check
        // for that.
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
    }

    public void start() {
        if (sensorManager != null && lightSensor != null) {
            sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void stop() {
        if (sensorManager != null && lightSensor != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = System.currentTimeMillis();
        // lastSensorTime starts at 0, so the first event is always processed. Later events within
        // 200 ms of the last processed one are dropped.
        long deltaTime = now - lastSensorTime;
        // 控制频率
        if (deltaTime < 200) {
            return;
        }
        lastSensorTime = now;
        if (listener != null) {
            float lux = event.values[0];
            // For example, 30 lux reports dark, 120 lux reports bright, and 70 lux reports
            // nothing.
            if (lux <= 40) {
                listener.onLightChange(true);
            } else if (lux >= 100) {
                listener.onLightChange(false);
            }
        }
    }

    public void setListener(LightChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface LightChangeListener {

        void onLightChange(boolean isDark);

    }

}
