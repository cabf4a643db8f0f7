/*
 * Detects a shake from accelerometer readings. onStart registers this object with the
 * SensorManager, and onStop unregisters it. Each reading with any axis beyond the threshold counts
 * as a hit, and every fourth hit calls the OnShakeListener. Without a Context there is no
 * SensorManager, so onStart and onStop do nothing.
 */
package com.didi.onehybrid.util.shake

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

internal class ShakeUtils(context: Context?) : SensorEventListener {

    private var times: Int = 0
    /**
     * Compared against the absolute value of each axis in m/s². Gravity alone gives about 9.8, so
     * a device at rest never crosses it.
     */
    private val SENSOR_VALUE = 20
    private var mSensorManager: SensorManager? = null
    private var mOnShakeListener: OnShakeListener? = null

    init {
        context?.apply {
            mSensorManager = applicationContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        }
    }

    fun setOnShakeListener(onShakeListener: OnShakeListener?) {
        mOnShakeListener = onShakeListener
    }

    fun onStart() {
        mSensorManager?.apply {
            registerListener(this@ShakeUtils, getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    fun onStop() {
        mSensorManager?.unregisterListener(this)
    }

    //当传感器精度改变时回调该方法，一般无需处理
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    //当传感器检测到的数值发生变化时会回调该方法
    override fun onSensorChanged(event: SensorEvent) {
        val sensorType = event.sensor.type
        val values = event.values
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // One axis over the threshold is enough. For example, (3, 21, 9.8) counts as a hit and
            // (15, 15, 15) does not.
            if (Math.abs(values[0]) > SENSOR_VALUE || Math.abs(values[1]) > SENSOR_VALUE || Math.abs(values[2]) > SENSOR_VALUE) {
                times++
                println("sensor value  ==  ${values[0]} ${values[1]} ${values[2]}")
                mOnShakeListener?.apply {
                    // Hits need not be consecutive, because the counter is reset only here, after
                    // the callback fires.
                    if (times >= 4) {
                        times = 0
                        mOnShakeListener?.onShake()
                    }
                }
            }
        }
    }

    /**
     * <p></p> 震动回调
     */
    interface OnShakeListener {
        fun onShake()
    }
}
