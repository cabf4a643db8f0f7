/*
 * Switches the device flashlight on and off through the camera2 CameraManager torch mode on camera
 * "0". turnOn first checks for the flash feature, then enableTorch stores the CameraManager in the
 * shared cameraManager field. turnOff reuses that field and then clears it, so it only reaches the
 * torch after turnOn has got as far as enableTorch.
 */
package com.didi.ride.dimina

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraManager

public object CameraTorch {
    
    /**
     * Set on every enableTorch attempt, even one that throws, and cleared by turnOff after
     * switching off.
     */
    private var cameraManager: CameraManager? = null

    private fun hasFlash(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }

    //打开手电筒
    @JvmStatic
    fun turnOn(context: Context): Boolean {
        if (hasFlash(context)) {
            return enableTorch(context)
        }
        return false
    }

    private fun enableTorch(context: Context): Boolean {
        return try {
            cameraManager =
                context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            // Always targets the camera with id "0", and reports true once the call returns
            // without throwing.
            cameraManager?.setTorchMode("0", true)
            true
        } catch (e: CameraAccessException) {
            e.printStackTrace()
            false
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            false
        }
    }

    //关闭手电筒
    @JvmStatic
    fun turnOff(): Boolean {
        // With cameraManager null, setTorchMode is skipped and true is still returned.
        return try {
            cameraManager?.setTorchMode("0", false)
            cameraManager = null
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
