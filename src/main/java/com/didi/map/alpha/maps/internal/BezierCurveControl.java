/*
 * Forwards Bezier curve calls to the delegate given at construction; updates and removal name a
 * curve by id, and clearing goes straight to the delegate.
 */
package com.didi.map.alpha.maps.internal;

import com.didi.map.outer.model.BezierCurve;
import com.didi.map.outer.model.BezierCurveOption;

public class BezierCurveControl {
    private IBezierCurveDelegate bezierCurveDelegate;

    public BezierCurveControl(IBezierCurveDelegate bezierCurveDelegate) {
        this.bezierCurveDelegate = bezierCurveDelegate;
    }

    public BezierCurve addBezierCurve(BezierCurveOption bezierCurveOption) {
        // The control passes itself along with the options, so the delegate gets a reference back
        // to this object.
        return this.bezierCurveDelegate.addBezierCurve(bezierCurveOption, this);
    }

    public void update(String id, float alpha) {
        this.bezierCurveDelegate.update(id, alpha);
    }

    public void remove(String id) {
        this.bezierCurveDelegate.remove(id);
    }

    public void clearBezierCurves() {
        this.bezierCurveDelegate.clearBezierCurves();
    }
}
