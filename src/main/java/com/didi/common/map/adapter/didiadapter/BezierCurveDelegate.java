/*
 * Adapts a vendor BezierCurve to the common IBezierCurveDelegate interface. Only offset updates
 * and removal reach the wrapped curve. Every other member returns a fixed default or does nothing,
 * without reading the curve.
 */
package com.didi.common.map.adapter.didiadapter;

import com.didi.common.map.internal.IBezierCurveDelegate;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.model.BezierCurve;

public class BezierCurveDelegate implements IBezierCurveDelegate {
    /**
     * Set only in the constructor and may be null, in which case update and remove do nothing.
     */
    private BezierCurve mBezierCurve;

    public BezierCurveDelegate(BezierCurve element) {
        mBezierCurve = element;
    }

    @Override
    public void update(float offset) throws MapNotExistApiException {
        if (mBezierCurve != null) {
            // The offset is handed unchanged to the curve's own update, so its meaning and range
            // are whatever that method accepts.
            mBezierCurve.update(offset);
        }
    }

    @Override
    public String getId() throws MapNotExistApiException {
        // Always null, even when a curve is wrapped.
        return null;
    }

    @Override
    public void remove() throws MapNotExistApiException {
        if (mBezierCurve != null) {
            mBezierCurve.remove();
        }

    }

    @Override
    public void setZIndex(int zIndex) throws MapNotExistApiException {

    }

    @Override
    public int getZIndex() throws MapNotExistApiException {
        return 0;
    }

    @Override
    public void setVisible(boolean visible) throws MapNotExistApiException {

    }

    @Override
    public boolean isVisible() throws MapNotExistApiException {
        return false;
    }

    @Override
    public boolean isClickable() throws MapNotExistApiException {
        return false;
    }

    @Override
    public Object getElement() {
        return null;
    }
}
