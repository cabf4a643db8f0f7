/*
 * Plain holder for a scanned card number and an optional captured image.
 */
package com.didi.cardscan.model;

import android.graphics.Bitmap;

public class ScanResult2 {

    public String number;
    public Bitmap image;

}
