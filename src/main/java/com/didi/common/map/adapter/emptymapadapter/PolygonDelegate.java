/*
 * Polygon delegate for the empty map adapter: the constructor ignores its argument, remove and
 * every setter are empty, and getters return fixed values (z-index 0, not visible, not clickable,
 * null element). No state is kept, so setPoints or setPolygonOptions leave nothing to read back.
 */
package com.didi.common.map.adapter.emptymapadapter;

import com.didi.common.map.internal.IPolygonDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.List;

public class PolygonDelegate implements IPolygonDelegate {

    public PolygonDelegate(String polygon) {

    }

    @Override
    public String getId() throws MapNotExistApiException {
        // Returns null for the id, where the circle, line, marker and heat overlay delegates in
        // this package return an empty string.
        return null;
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

    @Override
    public void setPolygonOptions(PolygonOptions polygonOptions) throws MapNotExistApiException {

    }

    @Override
    public void setFillColor(int color) throws MapNotExistApiException {

    }

    @Override
    public void setStrokeColor(int color) throws MapNotExistApiException {

    }

    @Override
    public void setStrokeWidth(int width) throws MapNotExistApiException {

    }

    @Override
    public void setPoints(List<LatLng> points) throws MapNotExistApiException {

    }
}
