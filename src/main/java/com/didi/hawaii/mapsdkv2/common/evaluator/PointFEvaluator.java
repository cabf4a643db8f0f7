/*
 * Interpolates a PointF for an Android animator by computing x and y separately with the native
 * float evaluator, then writing both into one cached PointF.
 */
package com.didi.hawaii.mapsdkv2.common.evaluator;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

import com.didi.hawaii.mapsdkv2.jni.NativeSpeedUp;

/**
 * PointF 取值器
 */
public class PointFEvaluator implements TypeEvaluator<PointF> {
    private PointF mPoint;

    public PointFEvaluator() {
    }

    @Override
    public PointF evaluate(float fraction, PointF startValue, final PointF endValue) {
        float midX = NativeSpeedUp.floatEvaluateNative(startValue.x, endValue.x, fraction);
        float midY = NativeSpeedUp.floatEvaluateNative(startValue.y, endValue.y, fraction);
        // Reusing the point means the next evaluate call overwrites the values of any point
        // returned earlier.
        if (mPoint != null) {
            mPoint.set(midX, midY);
        } else {
            mPoint = new PointF(midX, midY);
        }

        return mPoint;
    }
}
