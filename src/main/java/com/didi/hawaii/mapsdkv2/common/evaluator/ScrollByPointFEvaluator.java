/*
 * Turns a drag animation into per-frame offsets: each call returns the movement since the previous
 * call, not an absolute position.
 */
package com.didi.hawaii.mapsdkv2.common.evaluator;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 拖动gesture取值器
 */
public class ScrollByPointFEvaluator implements TypeEvaluator<PointF> {
    private PointF mPoint;
    private PointF mLastPointF = new PointF();

    @Override
    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
        final float curX = (endValue.x - startValue.x) * fraction;
        final float curY = (endValue.y - startValue.y) * fraction;
        // For example, with start (0,0) and end (100,0), fraction 0.3 gives curX 30 and dx 30,
        // then fraction 0.5 gives curX 50 and dx 20.
        final float dx = curX - mLastPointF.x;
        final float dy = curY - mLastPointF.y;

        if (mPoint != null) {
            mPoint.set(dx, dy);
        } else {
            mPoint = new PointF(dx, dy);
        }

        mLastPointF.set(curX, curY);

        return mPoint;
    }
}
