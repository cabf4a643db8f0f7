/*
 * Interpolates a camera state between a start and an end state for property animation. The target
 * goes through LatLngEvaluator, the angle goes through the shortest-arc AngleEvaluator, and zoom
 * and bearing go through the native float evaluation. Every call writes into one cached
 * CameraState and returns it, so a caller that keeps a frame must copy it before the next call.
 */
package com.didi.hawaii.mapsdkv2.common.evaluator;

import android.animation.TypeEvaluator;

import com.didi.hawaii.mapsdkv2.jni.NativeSpeedUp;
import com.didi.map.outer.model.LatLng;

/**
 * 通用相机状态插值器。
 */
public final class CameraPositionEvaluator implements TypeEvaluator {

    /**
     * This evaluator also reuses its own LatLng result across calls.
     */
    private final LatLngEvaluator latLngEvaluator = new LatLngEvaluator();
    private final AngleEvaluator angleEvaluator = AngleEvaluator.INSTANCE;
    private com.didi.hawaii.mapsdkv2.core.CameraState cachedResult;

    /**
     * When true, target and angle jump straight to the end state, while zoom and bearing are still
     * interpolated.
     */
    private boolean snapToEnd = false;

    /**
     * 默认的插值器，中间状态插值，最后一帧插值到 finalCameraPosition
     */
    public CameraPositionEvaluator() {

    }

    /**
     * 如果snapToEnd为true，位置和角度直接取结束状态，不做插值。
     *
     * @param snapToEnd 默认false
     */
    public CameraPositionEvaluator(boolean snapToEnd) {
        this.snapToEnd = snapToEnd;
    }

    /**
     * 在开始状态与结束状态之间插值
     *
     * @param progress   关键帧动画取值之间的 progress。
     * @param startState 开始状态
     * @param endState   结束状态
     * @return 中间状态
     */
    @Override
    public Object evaluate(float progress, Object startState, Object endState) {
        return interpolateCameraPosition(progress, (com.didi.hawaii.mapsdkv2.core.CameraState) startState, (com.didi.hawaii.mapsdkv2.core.CameraState) endState);
    }

    /**
     * 中间状态插值到 finalCameraPosition，返回的对象会被复用
     *
     * @param progress             关键帧动画 取值之间的 progress。
     * @param previousCameraPosition 开始状态
     * @param finalCameraPosition      结束状态
     * @return 中间状态
     */
    public com.didi.hawaii.mapsdkv2.core.CameraState interpolateCameraPosition(float progress,
                                                                     com.didi.hawaii.mapsdkv2.core.CameraState previousCameraPosition,
                                                                     com.didi.hawaii.mapsdkv2.core.CameraState finalCameraPosition) {
        final LatLng newPos = snapToEnd ? finalCameraPosition.getTarget() : latLngEvaluator.interpolateLatLng(progress, previousCameraPosition.getTarget(), finalCameraPosition.getTarget());
        final float newZoom = NativeSpeedUp.floatEvaluateNative(previousCameraPosition.getZoom(), finalCameraPosition.getZoom(), progress);
        // The angle takes the shortest way round: from 350 to 10 the offset becomes 20, so
        // progress 0.5 gives 0.
        final float newAngle = snapToEnd ? finalCameraPosition.getAngle() : angleEvaluator.interpolateAngle(progress, previousCameraPosition.getAngle(), finalCameraPosition.getAngle());
        final float newBearing = NativeSpeedUp.floatEvaluateNative(previousCameraPosition.getBearing(), finalCameraPosition.getBearing(), progress);
        // The first call allocates the state and later calls overwrite it in place, so no object
        // is created per frame.
        if (cachedResult != null) {
            cachedResult.set(newPos, newZoom, newAngle, newBearing);
        } else {
            cachedResult = new com.didi.hawaii.mapsdkv2.core.CameraState(newPos, newZoom, newAngle, newBearing);
        }
        return cachedResult;
    }
}
