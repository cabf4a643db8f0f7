/*
 * Holds the text and bitmap that ImageTextInfoWindow.setData copies into its views.
 */
package com.quavinex.blackhorse.baseservice.impl.map.infowindow;

import android.graphics.Bitmap;

public class InfoWindowData {
    public String text;
    public Bitmap image;

    public InfoWindowData(String text, Bitmap image) {
        this.text = text;
        this.image = image;
    }
}
