// Stand-in for the Google Maps SDK (the map renderer, not served by any registry): a plain holder
// of a gap (in pixels) in a line's stroke pattern.
package com.google.android.gms.maps.model;

public final class Gap extends PatternItem {

    public final float length;

    public Gap(float length) {
        super(2, length);
        this.length = length;
    }
}
