package com.didi.common.map.model;

/**
 * A polygon on the map ({@link Polygon}) as callers of the obfuscated SDK name it.
 */
public interface ad {

    /** Sets the fill colour. */
    void a(int fillColor);

    /** The options the polygon was drawn with. */
    PolygonOptions b();

    /** Whether the polygon is shown. */
    boolean d();
}
