package com.didi.common.map.model;

/**
 * A circle on the map ({@link Circle}) as callers of the obfuscated SDK name it.
 */
public interface h {

    /** Sets the radius in metres. */
    void a(double radius);

    /** The radius in metres. */
    double b();
}
