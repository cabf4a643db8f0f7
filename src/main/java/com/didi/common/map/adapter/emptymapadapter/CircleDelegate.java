/*
 * Circle delegate for the empty map adapter that keeps no state: the constructor ignores its
 * argument, remove and every setter do nothing, and getters return fixed values (an empty id,
 * z-index 0, not visible, not clickable, null element). None of the shown methods throws the
 * declared MapNotExistApiException.
 */
package com.didi.common.map.adapter.emptymapadapter;

import com.didi.common.map.internal.ICircleDelegate;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.throwable.MapNotExistApiException;

public class CircleDelegate implements ICircleDelegate {

    /**
     * The circle argument is ignored, and no field keeps a reference to it.
     */
    public CircleDelegate(String circle) {
    }

    @Override
    public String getId() throws MapNotExistApiException {
        return "";
    }

    @Override
    public void remove() throws MapNotExistApiException {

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
        // Always false, even after setVisible(true), because nothing is stored.
        return false;
    }

    @Override
    public boolean isClickable() throws MapNotExistApiException {
        return false;
    }

    @Override
    public Object getElement() {
        // Null, since no circle object lies behind this delegate.
        return null;
    }

    @Override
    public void setCenter(LatLng latLng) throws MapNotExistApiException {

    }

    @Override
    public void setFillColor(int color) throws MapNotExistApiException {

    }

    @Override
    public void setRadius(double radius) throws MapNotExistApiException {

    }

    @Override
    public void setStrokeColor(int color) throws MapNotExistApiException {

    }

    @Override
    public void setStrokeWidth(float width) throws MapNotExistApiException {

    }

    @Override
    public void setCircleOptions(CircleOptions circleOptions) throws MapNotExistApiException {

    }
}
