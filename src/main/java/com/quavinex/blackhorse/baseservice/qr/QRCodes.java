/*
 * Scan result holder: decoded strings, detection width and height, and rectangles.
 */
package com.quavinex.blackhorse.baseservice.qr;

import android.graphics.RectF;

import java.util.List;

public class QRCodes {
    public List<String> qrcodes;
    public int detectW;
    public int detectH;
    public List<RectF> rectFList;
}
