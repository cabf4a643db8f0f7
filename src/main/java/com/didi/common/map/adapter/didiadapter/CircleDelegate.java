/*
 * Adapts a vendor Circle to ICircleDelegate. Setters convert common-model arguments such as the
 * center or full options through Converter and forward them, and getters read back from the
 * circle. Each method that touches the circle first checks it for null, then does nothing or
 * returns a default such as null, 0 or false. getId, isClickable and getElement return fixed
 * values whatever the circle holds.
 */
package com.didi.common.map.adapter.didiadapter;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.internal.ICircleDelegate;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.model.Circle;

public class CircleDelegate implements ICircleDelegate {

    /**
     * Set once in the constructor and never reassigned, so every null check below guards only
     * against a null passed in.
     */
    private Circle mCircle;

    public CircleDelegate(final Circle circle) {
        this.mCircle = circle;
    }

    @Override
    public void setCenter(LatLng center) throws MapNotExistApiException {
        if (mCircle == null) {
            return;
        }
        // The common LatLng is converted to the vendor LatLng before being applied.
        mCircle.setCenter(Converter.convertToDidiLatLng(center));
    }

    @Override
    public void setFillColor(int color) throws MapNotExistApiException {
        if (mCircle == null) {
            return;
        }
        mCircle.setFillColor(color);
    }

    @Override
    public void setRadius(double radius) throws MapNotExistApiException {
        if (mCircle == null) {
            return;
        }
        mCircle.setRadius(radius);
    }

    @Override
    public void setStrokeColor(int color) throws MapNotExistApiException {
        if (mCircle == null) {
            return;
        }
        mCircle.setStrokeColor(color);
    }

    @Override
    public void setStrokeWidth(float width) throws MapNotExistApiException {
        if (mCircle == null) {
            return;
        }
        mCircle.setStrokeWidth(width);
    }

    @Override
    public void setCircleOptions(CircleOptions options) throws MapNotExistApiException {
        if (mCircle != null) {
            // Applies all properties at once through the converted vendor options, unlike the
            // single-property setters above.
            mCircle.setOptions(Converter.convertToDidiCircleOptions(options));
        }
    }

    @Override
    public String getId() throws MapNotExistApiException {
        if (mCircle == null) {
            return null;
        }
        // Both branches return null, so no id is exposed even for a live circle.
        return null;
    }

    @Override
    public void remove() throws MapNotExistApiException {
        if (mCircle == null) {
            return;
        }
        mCircle.remove();
    }

    @Override
    public void setZIndex(int zIndex) throws MapNotExistApiException {
        if (mCircle == null) {
            return;
        }
        mCircle.setZIndex(zIndex);
    }

    @Override
    public int getZIndex() throws MapNotExistApiException {
        if (mCircle == null) {
            return 0;
        }
        // If the vendor z-index is fractional, the cast drops the fraction toward zero, so 2.9
        // reads back as 2. A whole value set through setZIndex, such as 3, reads back as 3.
        return (int) mCircle.getZIndex();
    }

    @Override
    public void setVisible(boolean visible) throws MapNotExistApiException {
        if (mCircle == null) {
            return;
        }
        mCircle.setVisible(visible);
    }

    @Override
    public boolean isVisible() throws MapNotExistApiException {
        if (mCircle == null) {
            return false;
        }
        return mCircle.isVisible();
    }

    @Override
    public boolean isClickable() throws MapNotExistApiException {
        // Fixed false; the wrapped circle is not consulted.
        return false;
    }

    @Override
    public Object getElement() {
        return null;
    }
}
