/*
 * Converts between map coordinates and screen points in the older API, and turns a length in
 * meters into pixels. Each method declares MapNotExistApiException.
 */
package com.didi.common.map.delegate;

import android.content.Context;
import android.graphics.PointF;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * Screen and map coordinate conversion of the older API.
 */
public interface Projection {

    PointF toScreenLocation(LatLng latLng) throws MapNotExistApiException;

    LatLng fromScreenLocation(PointF pointF) throws MapNotExistApiException;

    double metersToPixels(double meter) throws MapNotExistApiException;
}
