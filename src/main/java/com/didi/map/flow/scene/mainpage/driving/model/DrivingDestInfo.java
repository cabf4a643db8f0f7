/*
 * Marker data for a driving destination, made of an id, a position, a heading angle and an icon.
 * It offers a validity check and two separate comparisons: equals compares position only, and
 * equalsIcon compares only appearance.
 */
package com.didi.map.flow.scene.mainpage.driving.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;

public class DrivingDestInfo {

    public String id;
    public LatLng latLng;
    public int angle;
    public BitmapDescriptor icon;

    public DrivingDestInfo() {

    }

    /**
     * Shallow copy: latLng and icon refer to the same objects as in the source.
     */
    public DrivingDestInfo(DrivingDestInfo source) {
        this.id = source.id;
        this.latLng = source.latLng;
        this.angle = source.angle;
        this.icon = source.icon;
    }

    /**
     * Valid only with a non-empty id, a position, an angle from 0 to 360 inclusive, and an icon
     * that holds a bitmap; an angle of 361 or -1 fails.
     */
    public boolean checkVaild() {
        if (TextUtils.isEmpty(id)
                || latLng == null
                || !(angle >= 0 && angle <= 360)
                || icon == null
                || icon.getBitmap() == null) {
            return false;
        }

        return true;
    }

    /**
     * True only when the other object has the same angle and the very same Bitmap instance as this
     * one.
     */
    public boolean equalsIcon(Object obj) {
        if (obj instanceof DrivingDestInfo
                && angle == ((DrivingDestInfo) obj).angle
                && equalsBitmap(icon, ((DrivingDestInfo) obj).icon)) {
            return true;
        }
        return false;
    }

    /**
     * Equality rests on position alone; id, angle and icon are not compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DrivingDestInfo &&
                latLng.equals(((DrivingDestInfo) obj).latLng)) {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Bitmaps are compared by reference. Two null descriptors, or two descriptors without bitmaps,
     * count as equal, while two distinct Bitmap objects with identical pixels do not.
     */
    private boolean equalsBitmap(BitmapDescriptor src, BitmapDescriptor dest) {
        Bitmap left = null == src ? null : src.getBitmap();
        Bitmap right = null == dest ? null : dest.getBitmap();
        if (left == right) {
            return true;
        }
        return false;
    }
}
