/*
 * Holds one station's id, position, guidance angle, label, selection state and its selected,
 * unselected and anchor icons. Identity, used by equals and hashCode, is the id alone. equalsIcon
 * checks separately whether the visual state (selection, angle, bitmap instances) matches, and
 * checkVaild tells whether the data is complete enough to draw.
 */
package com.didi.map.flow.scene.mainpage.rent.selectreturn.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;

public final class RentSelectReturnInfo {
    public String id;
    /**
     * gop给的站点位置
     */
    public LatLng latLng;
    /**
     * gop给的引导角度
     */
    public int angle;
    /**
     * gop给的站点文案
     */
    public String label;
    /**
     * 图标上的文本默认颜色
     */
    public int labelColor;
    /**
     * 是否被选中
     */
    public boolean selected;
    /**
     * 选中站点图标
     */
    public BitmapDescriptor iconSelected;
    /**
     * 未被选中站点图标
     */
    public BitmapDescriptor iconUnseleted;
    /**
     * 选中站点图标的锚点
     */
    public BitmapDescriptor iconAnchorSelected;

    public RentSelectReturnInfo() {

    }

    /**
     * Allocates a fresh LatLng, so the source's latLng must be non-null. The icon descriptors are
     * shared by reference rather than copied.
     */
    public RentSelectReturnInfo(RentSelectReturnInfo info) {
        this.id = info.id;
        this.latLng = new LatLng(info.latLng.latitude, info.latLng.longitude);
        this.angle = info.angle;
        this.label = info.label;
        this.labelColor = info.labelColor;
        this.selected = info.selected;
        this.iconSelected = info.iconSelected;
        this.iconUnseleted = info.iconUnseleted;
        this.iconAnchorSelected = info.iconAnchorSelected;
    }

    /**
     * A non-empty id, a position, an angle from 0 to 360 inclusive, and both the selected and
     * unselected icons with bitmaps are required. The label and iconAnchorSelected are optional.
     */
    public boolean checkVaild() {
        if (TextUtils.isEmpty(id) || latLng == null || angle < 0 || angle > 360
                || iconSelected == null || iconSelected.getBitmap() == null
                || iconUnseleted == null || iconUnseleted.getBitmap() == null) {
            return false;
        }
        return true;
    }

    /**
     * Selection and angle are part of the comparison. Toggling selected on an otherwise identical
     * station therefore reports different icons even when the bitmaps match.
     */
    public boolean equalsIcon(Object o) {
        boolean isEq = false;
        if (o instanceof RentSelectReturnInfo) {
            RentSelectReturnInfo other = (RentSelectReturnInfo) o;
            isEq = selected == other.selected && angle == other.angle
                    && equalsBitmap(iconSelected, other.iconSelected)
                    && equalsBitmap(iconUnseleted, other.iconUnseleted)
                    && equalsBitmap(iconAnchorSelected, other.iconAnchorSelected);
        }
        return isEq;
    }

    /**
     * Matches on id only, via TextUtils.equals, so two stations with null ids are equal. This
     * stays consistent with hashCode, which returns 0 for a null id.
     */
    @Override
    public boolean equals(Object o) {
        boolean isEq = false;
        if (o instanceof RentSelectReturnInfo) {
            isEq = TextUtils.equals(this.id, ((RentSelectReturnInfo) o).id);
        }
        return isEq;
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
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
