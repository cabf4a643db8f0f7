package com.didi.common.map;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;

/**
 * Helpers on geographic bounds.
 */
public final class GeoUtil {

    private GeoUtil() {
    }

    /** The bounds widened to hold the point. */
    public static LatLngBounds expandBounds(LatLngBounds bounds, LatLng point) {
        if (bounds == null || point == null) {
            return bounds;
        }
        return bounds.including(point);
    }
}
