/*
 * Detects shakes from accelerometer readings and reports them through OnShakeListener. The
 * constructor gets the sensor service from the application context. Start registers this object
 * for accelerometer events and stop unregisters it. Between those calls, each event with any axis
 * above the threshold is counted, and every fourth counted event calls onShake.
 */
package com.didi.onehybrid.util.sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

class SensorShakeDetector : SensorEventListener {
    private var sensorManager: SensorManager? = null
    private var listener: OnShakeListener? = null
    private val threshold = 20 // 加速度变化阈值
    private var shakeCount = 0 // 摇晃计

    /**
     * With a null context no sensor service is kept, so start and stop do nothing.
     */
    constructor(context: Context?) {
        if (context != null) {
            sensorManager = context.applicationContext
                    .getSystemService(Context.SENSOR_SERVICE) as SensorManager
        }
    }

    fun setListener(listener: OnShakeListener?) {
        this.listener = listener
    }

    fun start() {
        if (sensorManager != null) {
            // 获得加速度传感器
            val sensor = sensorManager!!
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            // 注册监听 设置灵敏度
            sensorManager!!.registerListener(this, sensor,
                    SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    fun stop() {
        if (sensorManager != null) {
            sensorManager!!.unregisterListener(this)
        }
    }

    override fun onSensorChanged(event: SensorEvent) { // 获得传感器类型
        val sensor = event.sensor
        val sensorValues = event.values
        val sensorType = sensor.type
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // An event counts if any one axis exceeds 20 in absolute value; for example values (3,
            // 25, 9) count because 25 > 20.
            if (Math.abs(sensorValues[0]) > threshold || Math.abs(sensorValues[1]) > threshold || Math.abs(
                            sensorValues[2]
                    ) > threshold
            ) {
                shakeCount++
                val sensorString = "sensor value  ==  " + sensorValues[0] + " " + sensorValues[1] + " " + sensorValues[2]
                println(sensorString)
                // 累计摇晃4次后通知监听者并重新计数
                if (listener != null && shakeCount >= 4) {
                    // The count is reset only when a listener is set, so with no listener it keeps
                    // growing, and the first counted event after setListener fires onShake at
                    // once.
                    shakeCount = 0
                    listener!!.onShake()
                }
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    interface OnShakeListener {
        fun onShake()
    }
}
