package com.didi.map.flow.scene.order.confirm.carpool;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * Moves a screen offset in a straight line between two points.
 */
public class MapPointFEvaluator implements TypeEvaluator<PointF> {

    @Override
    public PointF evaluate(float fraction, PointF startValue, PointF endValue) {
        return new PointF(startValue.x + fraction * (endValue.x - startValue.x),
                startValue.y + fraction * (endValue.y - startValue.y));
    }
}
