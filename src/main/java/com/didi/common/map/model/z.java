package com.didi.common.map.model;

/**
 * {@link MarkerOptions} as callers of the obfuscated SDK build and read it, with short names.
 */
public class z extends MarkerOptions {

    @Override
    public z a(BitmapDescriptor icon) {
        icon(icon);
        return this;
    }

    public z a(LatLng position) {
        position(position);
        return this;
    }

    public z a(float anchorU, float anchorV) {
        anchor(anchorU, anchorV);
        return this;
    }

    public z a(int zIndex) {
        zIndex(zIndex);
        return this;
    }

    public z b(String title) {
        title(title);
        return this;
    }

    public z b(float rotation) {
        rotation(rotation);
        return this;
    }

    public float e() {
        return getAlpha();
    }

    public float f() {
        return getAnchorU();
    }

    public float g() {
        return getAnchorV();
    }

    public BitmapDescriptor h() {
        return getIcon();
    }

    public LatLng i() {
        return getPosition();
    }

    public float j() {
        return getRotation();
    }

    public InfoWindowOptions o() {
        return getInfoWindowOptions();
    }
}
