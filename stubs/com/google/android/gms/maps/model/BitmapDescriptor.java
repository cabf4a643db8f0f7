// Stand-in for the Google Maps SDK (map renderer, not served): plain holders of the markers, lines,
// camera and images the code sets, read back; nothing is drawn. Here: the image a marker shows.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The image this descriptor was made from (null for the default marker). */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
