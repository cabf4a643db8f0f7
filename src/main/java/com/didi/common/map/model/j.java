package com.didi.common.map.model;

/**
 * {@link CircleOptions} as callers of the obfuscated SDK build it, with short setters that chain.
 */
public class j extends CircleOptions {

    public j a(LatLng center) {
        center(center);
        return this;
    }

    public j a(double radius) {
        radius(radius);
        return this;
    }

    public j a(float strokeWidth) {
        strokeWidth(strokeWidth);
        return this;
    }

    public j b(int fillColor) {
        fillColor(fillColor);
        return this;
    }

    public j c(int strokeColor) {
        strokeColor(strokeColor);
        return this;
    }
}
