/*
 * Vendor side of a circle on the map. Its id, z-order, visibility and removal come from
 * IMapElementDelegate, and this interface adds its center, radius, fill and stroke, set one at a
 * time or all together from CircleOptions.
 */
package com.didi.common.map.internal;

import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.throwable.MapNotExistApiException;

public interface ICircleDelegate extends IMapElementDelegate {

    void setCenter(LatLng latLng) throws MapNotExistApiException;

    void setFillColor(int color) throws MapNotExistApiException;

    void setRadius(double radius) throws MapNotExistApiException;

    void setStrokeColor(int color) throws MapNotExistApiException;

    void setStrokeWidth(float width) throws MapNotExistApiException;

    void setCircleOptions(CircleOptions circleOptions) throws MapNotExistApiException;
}
