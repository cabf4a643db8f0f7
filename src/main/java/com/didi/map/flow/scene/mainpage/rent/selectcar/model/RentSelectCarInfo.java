/*
 * Holds one rental map point (a station, car or other item) with its position, rotation, icons for
 * each selection state and extra text. The copy constructor builds a new LatLng but shares icons
 * and strings. checkVaild gates an item before use, equality follows the id alone, and equalsIcon
 * tells whether the drawn look differs.
 */
package com.didi.map.flow.scene.mainpage.rent.selectcar.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;

public final class RentSelectCarInfo {

    /**
     * Allowed values of type; checkVaild rejects any other value.
     */
    public static final int TYPE_STATION = 1;
    public static final int TYPE_CAR = 2;
    public static final int TYPE_OTHERS = 3;

    public String id;
    public int type;
    public LatLng latLng;
    public int angle;
    public BitmapDescriptor icon;
    public int stationCarCount;
    public boolean selected;
    /**
     * Icons drawn when the item is selected or not; checkVaild needs both to hold bitmaps.
     */
    public BitmapDescriptor iconSelected, iconUnseleted;
    public boolean includesInBestView = true;// 计算bestview时候是否包含点

    public String extras;

    public RentSelectCarInfo() {
    }

    /**
     * Copies every field; latLng is rebuilt from its three parts, so other.latLng must not be null
     * or a NullPointerException is thrown.
     */
    public RentSelectCarInfo(RentSelectCarInfo other) {
        id = other.id;
        type = other.type;
        latLng = new LatLng(other.latLng.latitude, other.latLng.longitude, other.latLng.altitude);
        angle = other.angle;
        icon = other.icon;
        stationCarCount = other.stationCarCount;
        selected = other.selected;
        iconSelected = other.iconSelected;
        iconUnseleted = other.iconUnseleted;
        includesInBestView = other.includesInBestView;
        extras = other.extras;
    }

    public RentSelectCarInfo clearSelectState() {
        selected = false;
        return this;
    }

    /**
     * Valid only with a non-empty id, a known type, a position, an angle from 0 to 360 inclusive
     * and all three icons holding bitmaps; for example angle 361 fails even when everything else
     * is set.
     */
    public boolean checkVaild() {
        boolean valid = true;
        if (TextUtils.isEmpty(id)) {
            valid = false;
        } else if (!(type == TYPE_STATION || type == TYPE_CAR || type == TYPE_OTHERS)) {
            valid = false;
        } else if ((latLng == null)) {
            valid = false;
        } else if (!(angle >= 0 && angle <= 360)) {
            valid = false;
        } else if ((icon == null || icon.getBitmap() == null)) {
            valid = false;
        } else if ((iconSelected == null || iconSelected.getBitmap() == null)) {
            valid = false;
        } else if ((iconUnseleted == null || iconUnseleted.getBitmap() == null)) {
            valid = false;
        }
        return valid;
    }

    /**
     * True when selection, type, station car count, angle and all three icons match, with icons
     * compared by bitmap identity; position and id are ignored.
     */
    public boolean equalsIcon(Object o) {
        if (o instanceof RentSelectCarInfo) {
            RentSelectCarInfo other = (RentSelectCarInfo) o;
            if (selected == other.selected && type == other.type && stationCarCount == other.stationCarCount && angle == other.angle
                    && equalsBitmap(icon, other.icon) && equalsBitmap(iconSelected, other.iconSelected) && equalsBitmap(iconUnseleted, other.iconUnseleted)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean equals(Object o) {
        boolean isEquals = false;
        if (o instanceof RentSelectCarInfo) {
            RentSelectCarInfo other = (RentSelectCarInfo) o;
            isEquals = TextUtils.equals(id, other.id);
        }
        return isEquals;
    }

    @Override
    public int hashCode() {
        // hashCode follows the id alone, matching equals.
        return id == null ? 0 : id.hashCode();
    }

    /**
     * Compares the two bitmap references, so two null descriptors count as equal and two distinct
     * bitmaps never do.
     */
    private boolean equalsBitmap(BitmapDescriptor left, BitmapDescriptor right) {
        Bitmap bmpLeft = null, bmpRight = null;
        if (left != null)
            bmpLeft = left.getBitmap();
        if (right != null)
            bmpRight = right.getBitmap();

        return bmpLeft == bmpRight;
    }
}
