/*
 * Holds one destination point with its label, colour, icon and icon anchor. It offers a validity
 * check, a comparison of location only, and a separate comparison of icon bitmaps by identity.
 */
package com.didi.map.flow.scene.mainpage.rent.selectreturn.model;

import android.graphics.Bitmap;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;

public class RentSelectReturnDestInfo {
    /**
     * gop给的重点位置
     */
    public LatLng latLng;
    /**
     * gop给的重点文案
     */
    public String label;
    /**
     * 文案颜色
     */
    public int labelColor;
    /**
     * 目的地图标
     */
    public BitmapDescriptor icon;
    /**
     * 目的地图标锚点
     */
    public BitmapDescriptor iconAnchor;

    public RentSelectReturnDestInfo() {

    }

    /**
     * Copies field references, so the new object shares the same LatLng and descriptor objects as
     * the source.
     */
    public RentSelectReturnDestInfo(RentSelectReturnDestInfo info) {
        this.latLng = info.latLng;
        this.label = info.label;
        this.labelColor = info.labelColor;
        this.icon = info.icon;
        this.iconAnchor = info.iconAnchor;
    }

    /**
     * A position and an icon with a bitmap are required. The label and the anchor icon may be
     * absent.
     */
    public boolean checkVaild() {
        if (latLng == null || icon == null || icon.getBitmap() == null) {
            return false;
        }
        return true;
    }

    /**
     * Descriptors count as equal when they yield the same Bitmap instance; location and label are
     * not compared.
     */
    public boolean equalsIcon(Object o) {
        boolean isEq = false;
        if (o instanceof RentSelectReturnDestInfo) {
            RentSelectReturnDestInfo other = (RentSelectReturnDestInfo) o;
            isEq = equalsBitmap(icon, other.icon) && equalsBitmap(iconAnchor, other.iconAnchor);
        }
        return isEq;
    }

    /**
     * Equality uses only latLng, which must be non-null on this object.
     */
    @Override
    public boolean equals(Object o) {
        boolean isEq = false;
        if (o instanceof RentSelectReturnDestInfo) {
            isEq = this.latLng.equals(((RentSelectReturnDestInfo) o).latLng);
        }
        return isEq;
    }

    /**
     * Compares bitmaps by reference. A null descriptor counts as a null bitmap, so it matches
     * another null descriptor or a descriptor with no bitmap.
     */
    private boolean equalsBitmap(BitmapDescriptor descriptorA, BitmapDescriptor descriptorB) {
        Bitmap bmpA = null;
        Bitmap bmpB = null;
        if (descriptorA != null) {
            bmpA = descriptorA.getBitmap();
        }
        if (descriptorB != null) {
            bmpB = descriptorB.getBitmap();
        }
        if (bmpA == bmpB) {
            return true;
        }
        return false;
    }
}
