/*
 * Holds one walking destination marker: its id, position, rotation angle and icon. Identity rests
 * on the id alone through equals, while equalsIcon compares the angle and the bitmap reference, so
 * a caller can tell whether only the drawn icon changed. checkVaild decides whether the data is
 * complete enough to use.
 */
package com.didi.map.flow.scene.mainpage.walking.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;

public class WalkingDestInfo {

    public String id;
    public LatLng latLng;
    public int angle;
    public BitmapDescriptor icon;

    public WalkingDestInfo() {
    }

    public WalkingDestInfo(WalkingDestInfo other) {
        this.id = other.id;
        // The position is copied into a new LatLng, so later edits to the source do not move this
        // copy, while the icon descriptor is shared by both. This throws if other.latLng is null.
        this.latLng = new LatLng(other.latLng.latitude, other.latLng.longitude);
        this.angle = other.angle;
        this.icon = other.icon;
    }

    /**
     * 验证参数有效性
     */
    public boolean checkVaild() {
        boolean res = true;
        res = res && !TextUtils.isEmpty(id);
        res = res && (latLng != null);
        // The angle must lie in 0..360 inclusive: 0 and 360 both pass, while -1 or 361 fail.
        res = res && (angle >= 0 && angle <= 360);
        res = res && (icon != null && icon.getBitmap() != null);
        return res;
    }

    /**
     * 只有有一个Icon不一样，即认为该Icon有更新
     */
    public boolean equalsIcon(Object obj) {
        if (obj instanceof WalkingDestInfo) {
            WalkingDestInfo walkingDestInfo = (WalkingDestInfo) obj;
            return this.angle == walkingDestInfo.angle && equalsBitmap(this.icon, walkingDestInfo.icon);
        }
        return false;
    }

    /**
     * 两个数据的ID相同视为同一个，不论位置及Icon是否不一致。
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof WalkingDestInfo) {
            // Position, angle and icon are ignored here, and two null ids count as equal under
            // TextUtils.equals.
            return TextUtils.equals(this.id, ((WalkingDestInfo) obj).id);
        }
        return false;
    }

    private boolean equalsBitmap(BitmapDescriptor bitmapDescriptor1, BitmapDescriptor bitmapDescriptor2) {
        Bitmap left = bitmapDescriptor1 != null ? bitmapDescriptor1.getBitmap() : null;
        Bitmap right = bitmapDescriptor2 != null ? bitmapDescriptor2.getBitmap() : null;
        // Bitmap references are compared, not pixels, so two descriptors that both lack a bitmap
        // count as equal.
        return left == right;
    }

}
