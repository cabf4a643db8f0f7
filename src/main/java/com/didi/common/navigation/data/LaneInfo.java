/*
 * Holds one lane guidance item: a start index, a map point, a lane bitmap and two strings.
 */
package com.didi.common.navigation.data;

import android.graphics.Bitmap;

import com.didi.common.map.model.LatLng;

public class LaneInfo {

    public int startIndex;
    public LatLng mapPoint = null;
    public Bitmap laneBitmap = null;
    public String lane;
    public String flag;
}
