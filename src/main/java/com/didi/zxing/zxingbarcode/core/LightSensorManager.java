/*
 * Reads the default ambient light sensor and tells one listener whether the scene has turned dark
 * or bright, for switching the flashlight automatically. Callers register() to start receiving
 * sensor events and unregister() to stop. Each accepted event is throttled to at most one per 200
 * ms, and readings that fall between the two thresholds produce no callback.
 */
package com.didi.zxing.zxingbarcode.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 环境亮度检测,用于自动切换闪光灯
 *
 */

public class LightSensorManager implements SensorEventListener {

    /**
     * Readings at or below 40 lux report dark and readings at or above 100 lux report bright, so a
     * value like 70 leaves the last state unchanged.
     */
    private static final float DARK_LUX   = 40;
    private static final float BRIGHT_LUX = 100;
    private static final int   INTERVAL_TIME=200;
    /**
     * Starts at 0, so the first event always passes the throttle.
     */
    private              long  mLastTime;

    private SensorManager mSensorManager;
    private Sensor        mLightSensor;
    private OnLightEventListener mListener;

    public LightSensorManager(Context mActivity) {
        mSensorManager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
        // This is null on devices without a light sensor, in which case register() and
        // unregister() do nothing.
        mLightSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
    }

    public void register(){
        if (mSensorManager != null && mLightSensor != null) {
            mSensorManager.registerListener(this,mLightSensor,SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unregister(){
        if(mSensorManager != null && mLightSensor != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentTime=System.currentTimeMillis();
        // If an event was accepted at time t, an event at t+150 ms is dropped and one at t+250 ms
        // is accepted; the timestamp advances even when no listener is set.
        if (currentTime-mLastTime<INTERVAL_TIME){
            return;
        }
        mLastTime=currentTime;
        if(mListener != null ){
            float lux = event.values[0];
            if (lux <= DARK_LUX) {
                mListener.onLightChange(true);
            } else if (lux >= BRIGHT_LUX) {
                mListener.onLightChange(false);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    public void setListener(OnLightEventListener eventListener) {
        mListener = eventListener;
    }

    public interface OnLightEventListener{
        /**
         * 光线明暗变化回调
         * @param dark 是否变暗
         */
        void onLightChange(boolean dark);
    }
}
