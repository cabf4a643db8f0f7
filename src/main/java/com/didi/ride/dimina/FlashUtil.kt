/*
 * Turns the device torch on and off for camera id "0". lightsOn first checks the system flash
 * feature, then gets the CameraManager, keeps it, and enables the torch. lightsOff switches the
 * torch off through that kept manager and then clears it. Calling lightsOff with no kept manager
 * skips the torch call and returns true.
 */
package com.didi.ride.dimina

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraManager

import kotlin.jvm.JvmStatic

object FlashUtil {
    private var cameraManager: CameraManager? = null

    private fun hasFlashlight(context: Context): Boolean {
        /**
         * 首先判断是否具有闪光灯
         */
        // FEATURE_CAMERA_FLASH 表示是否具有闪光灯
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }

    @JvmStatic
    fun lightsOn(context: Context): Boolean {
        if (hasFlashlight(context)) {
            return lightOn(context)
        }
        return false
    }

    /**
     * Returns false if the camera cannot be accessed or the id is rejected; the manager is stored
     * before setTorchMode, so it stays available to lightsOff even after a failure.
     */
    private fun lightOn(context: Context): Boolean {

        try {
            //获得照相机管理者
            cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            //打开手电筒
            cameraManager!!.setTorchMode("0", true)
        } catch (e: CameraAccessException) {
            e.printStackTrace()
            return false
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            return false
        }
        return true
    }

    @JvmStatic
    fun lightsOff(): Boolean {
        try {
            cameraManager?.apply {
                //关闭手电筒
                setTorchMode("0", false)
            }
            // Cleared only after setTorchMode returns; if it throws, the manager is kept and false
            // is returned.
            cameraManager = null
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }
}
