/*
 * Listens for device orientation changes and turns each one into the rotation an image from the
 * camera manager's current camera needs. The rotation is stored in a field that getRotation
 * returns, 0 until the first successful update.
 */
package com.didichuxing.diface.appeal.internal;

import android.content.Context;
import android.hardware.Camera;
import android.view.OrientationEventListener;

import com.didichuxing.dfbasesdk.camera.DiFaceCameraManager;
import com.didichuxing.dfbasesdk.utils.LogUtils;

/**
 * 旋转的监听
 */

class OrientationListenerImpl extends OrientationEventListener {
    private final DiFaceCameraManager mCameraManager;
    private int mRotation;

    OrientationListenerImpl(Context context, DiFaceCameraManager cameraManager) {
        super(context);
        mCameraManager = cameraManager;
    }
    /**
     * 根据设备角度和当前相机的朝向、安装角度，计算图像需要的旋转角度
     *
     * @param angle 设备的旋转角度
     */
    @Override
    public void onOrientationChanged(int angle) {
        if (angle == ORIENTATION_UNKNOWN) {
            return;
        }
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(mCameraManager.getCurrentCameraId(), info);
            // Rounds to the nearest multiple of 90. For example, 130 gives 175/90*90 = 90, and 350
            // gives 395/90*90 = 360.
            angle = (angle + 45) / 90 * 90;
            int rotation = 0;
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // For the front camera the device angle is subtracted. With sensor orientation 270
                // and angle 90, the result is (270-90+360)%360 = 180. With orientation 90 and
                // angle 90, a back camera gives (90+90)%360 = 180.
                rotation = (info.orientation - angle + 360) % 360;
            } else { // back-facing camera
                rotation = (info.orientation + angle) % 360;
            }
            mRotation = rotation;

        } catch (Exception e) {
            LogUtils.logStackTrace(e);
        }
    }

    int getRotation() {
        return mRotation;
    }
}
