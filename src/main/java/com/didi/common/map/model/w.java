package com.didi.common.map.model;

import android.content.Context;

/**
 * A marker on the map ({@link Marker}) as callers of the obfuscated SDK name it.
 */
public interface w {

    void a(LatLng position);

    /** Sets the rotation in degrees. */
    void a(float rotation);

    void a(float anchorU, float anchorV);

    void a(Context context, BitmapDescriptor icon);

    void b(float alpha);

    /** Whether the info window moves out of the way of other elements. */
    void b(boolean dodgeInfoWindow);

    void c(boolean visible);
}
