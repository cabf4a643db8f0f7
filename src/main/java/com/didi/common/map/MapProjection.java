package com.didi.common.map;

import android.graphics.PointF;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.VisibleRegion;

/**
 * Conversion between screen pixels and map coordinates, under its older name; {@link Projection}
 * is the one the map hands out.
 */
public interface MapProjection {

    PointF toScreenLocation(LatLng latLng);

    LatLng fromScreenLocation(PointF point);

    VisibleRegion getVisibleRegion();
}
