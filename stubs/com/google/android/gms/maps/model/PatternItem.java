// Stand-in for the Google Maps SDK (the map renderer, not served by any registry): a plain holder
// of one element of a line's stroke pattern.
package com.google.android.gms.maps.model;

public class PatternItem {

    private final int type;
    private final Float length;

    public PatternItem(int type, Float length) {
        this.type = type;
        this.length = length;
    }

    public int getType() {
        return type;
    }

    public Float getLength() {
        return length;
    }
}
