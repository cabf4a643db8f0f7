package com.didi.common.map;

import com.didi.common.map.model.LatLng;

/**
 * Geometry helpers as callers of the obfuscated SDK name them.
 */
public final class f {

    private f() {
    }

    /** The mirror image of point through center, so that center lies halfway between the two. */
    public static LatLng a(LatLng point, LatLng center) {
        return MapUtils.mirrorPoint(point, center);
    }
}
