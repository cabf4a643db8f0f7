/*
 * Stands apart from IMapElementDelegate, so it declares its own id, z-order, visibility and
 * getElement. The circle's center, radius, fill and stroke can be set one at a time or from
 * CircleOptions. animationTo takes a float radius, while setRadius takes a double. All methods but
 * getElement declare MapNotExistApiException.
 */
package com.didi.common.map.internal;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * Vendor side of {@link com.didi.common.map.model.CircleLocation}: the accuracy circle around the
 * user's location.
 */
public interface ILocationCircleDelegate {

    String getId() throws MapNotExistApiException;

    void setCenter(LatLng center) throws MapNotExistApiException;

    void setFillColor(int color) throws MapNotExistApiException;

    void setRadius(double radius) throws MapNotExistApiException;

    void setStrokeColor(int color) throws MapNotExistApiException;

    void setStrokeWidth(float width) throws MapNotExistApiException;

    void setZIndex(int zIndex) throws MapNotExistApiException;

    void setVisible(boolean visible) throws MapNotExistApiException;

    void setCircleOptions(com.didi.common.map.model.CircleOptions options) throws MapNotExistApiException;

    void animationTo(float radius) throws MapNotExistApiException;

    Object getElement();
}
