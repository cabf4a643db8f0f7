/*
 * Declares the polygon operations a map backend supplies on top of IMapElementDelegate: vertices,
 * fill colour, stroke width and stroke colour. Every method declares MapNotExistApiException.
 */
package com.didi.common.map.internal;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.List;

public interface IPolygonDelegate extends IMapElementDelegate {

    void setPoints(List<LatLng> points) throws MapNotExistApiException;

    void setFillColor(int fillColor) throws MapNotExistApiException;

    void setStrokeWidth(int strokeWidth) throws MapNotExistApiException;

    void setStrokeColor(int strokeColor) throws MapNotExistApiException;

    /**
     * Applies a whole PolygonOptions in one call, alongside the single-property setters above.
     */
    void setPolygonOptions(PolygonOptions ops) throws MapNotExistApiException;
}
