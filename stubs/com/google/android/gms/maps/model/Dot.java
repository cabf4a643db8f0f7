// Stand-in for the Google Maps SDK (the map renderer, not served by any registry): a plain holder
// of a dot in a line's stroke pattern.
package com.google.android.gms.maps.model;

public final class Dot extends PatternItem {

    public Dot() {
        super(1, null);
    }
}
