/*
 * Interpolates a Camera between two camera states for an Android animator. The center goes through
 * LatLngEvaluator and the rotation through the shared AngleEvaluator, while scale and skew go
 * through the native float evaluator. All four values are written into one cached Camera, so each
 * call overwrites the object returned by the call before it.
 */
package com.didi.hawaii.mapsdkv2.common.evaluator;

import android.animation.TypeEvaluator;

import com.didi.hawaii.mapsdkv2.core.Camera;
import com.didi.hawaii.mapsdkv2.jni.NativeSpeedUp;
import com.didi.map.outer.model.LatLng;

/**
 * 相机取值器
 */
public final class CameraEvaluator implements TypeEvaluator<Camera> {
    private final LatLngEvaluator pointGeoEvaluator = new LatLngEvaluator();
    private final AngleEvaluator angleEvaluator = AngleEvaluator.INSTANCE;
    private Camera mCamera;
    private boolean ignoreCenterAndRotate = false;

    public CameraEvaluator() {
    }

    public CameraEvaluator(boolean ignoreCenterAndRotate) {
        this.ignoreCenterAndRotate = ignoreCenterAndRotate;
    }

    @Override
    public Camera evaluate(float fraction, Camera startValue, Camera endValue) {
        LatLng latLng = endValue.getCenter();
        // When ignoreCenterAndRotate is true, center and rotation jump straight to the end values
        // and only scale and skew animate.
        if (!ignoreCenterAndRotate) {
            latLng = pointGeoEvaluator.evaluate(fraction, startValue.getCenter(), endValue.getCenter());
        }
        float scale = NativeSpeedUp.floatEvaluateNative(startValue.getScale(), endValue.getScale(), fraction);

        float rotate = endValue.getRotate();
        if (!ignoreCenterAndRotate) {
            rotate = (Float) angleEvaluator.evaluate(fraction, startValue.getRotate(), endValue.getRotate());
        }
        float skew = NativeSpeedUp.floatEvaluateNative(startValue.getSkew(), endValue.getSkew(), fraction);

        // The same instance is reused every frame, so a caller holding an earlier result sees it
        // change.
        if (mCamera != null) {
            mCamera.set(latLng, scale, rotate, skew);
        } else {
            mCamera = new Camera(latLng, scale, rotate, skew);
        }

        return mCamera;
    }
}
