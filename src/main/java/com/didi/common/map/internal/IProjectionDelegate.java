/*
 * Converts between map coordinates and screen points, gives the visible region, and gives meters
 * per pixel for a given latitude. Every method declares MapNotExistApiException.
 */
package com.didi.common.map.internal;

import android.graphics.PointF;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.VisibleRegion;
import com.didi.common.map.model.throwable.MapNotExistApiException;

public interface IProjectionDelegate {

    PointF toScreenLocation(LatLng latLng) throws MapNotExistApiException;

    LatLng fromScreenLocation(PointF point) throws MapNotExistApiException;

    VisibleRegion getVisibleRegion() throws MapNotExistApiException;

    double metersPerPixel(double latitude) throws MapNotExistApiException;
}
