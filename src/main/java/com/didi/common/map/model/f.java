package com.didi.common.map.model;

/**
 * The camera of a map ({@link CameraPosition}) as callers of the obfuscated SDK read it: a is the
 * target, b the zoom, c the tilt and d the rotation.
 */
public final class f {

    public final LatLng a;
    public final double b;
    public final float c;
    public final float d;

    public f(CameraPosition position) {
        a = position.target;
        b = position.zoom;
        c = position.tilt;
        d = position.rotate;
    }
}
