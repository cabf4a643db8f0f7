package com.didi.hawaii.mapsdkv2.common.evaluator;

import android.animation.TypeEvaluator;

import com.didi.hawaii.mapsdkv2.jni.NativeSpeedUp;
import com.didi.map.outer.model.LatLng;

/**
 * 通用位置插值器。
 */
public class LatLngEvaluator implements TypeEvaluator {

    private LatLng cachedLatLng;

    /**
     * @param t 中间位置 0～1之间
     * @param startValue 开始 provide 的 位置
     * @param endValue 结束 provide 的 位置
     */
    @Override
    public Object evaluate(float t, Object startValue, Object endValue) {
        return interpolateLatLng(t,(LatLng)startValue,(LatLng)endValue);
    }

    /**
     * 从 开始位置到结束位置 之间做插值，中间参数为t，返回的对象会被复用
     *
     * @param t 中间位置 0～1之间
     * @param startPosition 开始 provide 的 位置
     * @param endPosition 结束 provide 的 位置
     * @return 中间位置
     */
    public LatLng interpolateLatLng(float t, LatLng startPosition, LatLng endPosition) {

        // Interpolates linearly per axis, with no handling of the 180° meridian wrap.
        final double newLongitude = NativeSpeedUp.doubleEvaluateNative(startPosition.longitude, endPosition.longitude, t);
        final double newLatitude = NativeSpeedUp.doubleEvaluateNative(startPosition.latitude, endPosition.latitude, t);
        // Reuses one LatLng, so each call changes the value returned by the previous call.
        if (cachedLatLng != null) {
            cachedLatLng.longitude = newLongitude;
            cachedLatLng.latitude = newLatitude;
        } else {
            cachedLatLng = new LatLng(newLatitude, newLongitude);
        }
        return cachedLatLng;
    }
}
