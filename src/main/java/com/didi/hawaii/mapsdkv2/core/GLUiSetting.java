/*
 * Holds the map's UI and gesture switches as plain mutable booleans: each setter stores a value
 * and each getter returns it, with no validation or listeners here. Gesture flags start enabled,
 * while zoom controls, the my-location button and the compass start disabled.
 * setAllGesturesEnabled is the only setter that writes several fields. The package-private
 * threshold and animation queries return fixed true values and ignore every field. The annotated
 * fields are exported under the "hawaii" category for Android view debugging.
 */
package com.didi.hawaii.mapsdkv2.core;

import android.view.ViewDebug;

/**
 *
 * 此类控制底图Ui设置
 *
 */
public class GLUiSetting {

    /**调试导出属性，类别为hawaii*/
    @ViewDebug.ExportedProperty(category = "hawaii")
    private boolean isRotateGesturesEnabled = true;

    /**调试导出属性，类别为hawaii*/
    @ViewDebug.ExportedProperty(category = "hawaii")
    private boolean isScrollGesturesEnabled = true;

    /**调试导出属性，类别为hawaii*/
    @ViewDebug.ExportedProperty(category = "hawaii")
    private boolean isTiltGesturesEnabled = true;

    /**调试导出属性，类别为hawaii*/
    @ViewDebug.ExportedProperty(category = "hawaii")
    private boolean isZoomGesturesEnabled = true;

    /**调试导出属性，类别为hawaii*/
    @ViewDebug.ExportedProperty(category = "hawaii")
    private boolean isZoomControlsEnabled = false;

    /**调试导出属性，类别为hawaii*/
    @ViewDebug.ExportedProperty(category = "hawaii")
    private boolean isMyLocationButtonEnabled = false;

    /**调试导出属性，类别为hawaii*/
    @ViewDebug.ExportedProperty(category = "hawaii")
    private boolean isCompassEnabled = false;

    /**
     * This aggregate flag is not exported for debugging and changes only through
     * setAllGesturesEnabled. Per-gesture setters leave it alone, so it can disagree with them:
     * after setAllGesturesEnabled(true) and then setTiltGesturesEnabled(false),
     * isAllGestureEnabled() still returns true.
     */
    private boolean isAllGestureEnabled = true;

    /**
     * 设置缩放按钮是否可见
     * @param isZoomControlsEnabled 是否可见
     */
    public void setZoomControlsEnabled(boolean isZoomControlsEnabled) {
        // This only stores the flag; nothing in this class acts on the new value.
        this.isZoomControlsEnabled = isZoomControlsEnabled;
    }

    /**
     * 设置指南针是否可见
     * @param isCompassEnabled 是否启用指南针按钮
     */
    public void setCompassEnabled(boolean isCompassEnabled) {
        this.isCompassEnabled = isCompassEnabled;
    }

    /**
     * 设置回到我的位置的按钮的可见性
     * @param isMyLocationButtonEnabled 是否启用回到我的位置按钮
     */
    public void setMyLocationButtonEnabled(boolean isMyLocationButtonEnabled) {
        this.isMyLocationButtonEnabled = isMyLocationButtonEnabled;
    }

    /**
     * 设置是否开启旋转手势
     * @param rotateGesturesEnabled 是否可旋转
     */
    public void setRotateGesturesEnabled(boolean rotateGesturesEnabled) {
        this.isRotateGesturesEnabled = rotateGesturesEnabled;
    }

    /**
     * 设置是否开启滚动手势
     * @param scrollGesturesEnabled 是否可滚动
     */
    public void setScrollGesturesEnabled(boolean scrollGesturesEnabled) {
        this.isScrollGesturesEnabled = scrollGesturesEnabled;
    }

    /**
     * 设置是否开启倾斜手势
     * @param tiltGesturesEnabled 是否可倾斜
     */
    public void setTiltGesturesEnabled(boolean tiltGesturesEnabled) {
        this.isTiltGesturesEnabled = tiltGesturesEnabled;
    }

    /**
     * 设置是否开启缩放手势
     * @param zoomGesturesEnabled 是否可缩放
     */
    public void setZoomGesturesEnabled(boolean zoomGesturesEnabled) {
        this.isZoomGesturesEnabled = zoomGesturesEnabled;
    }

    /**
     * 设置是否开启所有手势
     * @param allGesturesEnabled 是否开启所有手势
     */
    public void setAllGesturesEnabled(boolean allGesturesEnabled) {
        // The aggregate is recorded first, then the same value is copied into rotate, zoom, tilt
        // and scroll. The zoom controls, compass and my-location button flags are left unchanged.
        this.isAllGestureEnabled = allGesturesEnabled;
        setRotateGesturesEnabled(allGesturesEnabled);
        setZoomGesturesEnabled(allGesturesEnabled);
        setTiltGesturesEnabled(allGesturesEnabled);
        setScrollGesturesEnabled(allGesturesEnabled);
    }

    /**
     * 返回是否开启所有手势
     * @return 是否开启所有手势
     */
    public boolean isAllGestureEnabled() {
        // This returns the last value passed to setAllGesturesEnabled, or true if that setter was
        // never called. It is not derived from the four per-gesture flags.
        return isAllGestureEnabled;
    }

    /**
     * 获取旋转手势是否开启
     * @return 是否可旋转
     */
    public boolean isRotateGesturesEnabled() {
        return isRotateGesturesEnabled;
    }

    /**
     * 获取滚动手势是否开启
     * @return 是否可滚动
     */
    public boolean isScrollGesturesEnabled() {
        return isScrollGesturesEnabled;
    }

    /**
     * 获取倾斜手势是否开启
     * @return 是否可倾斜
     */
    public boolean isTiltGesturesEnabled() {
        return isTiltGesturesEnabled;
    }

    /**
     * 获取缩放手势是否开启
     * @return 是否可缩放
     */
    public boolean isZoomGesturesEnabled() {
        return isZoomGesturesEnabled;
    }

    /**
     * 获取缩放控件的可见性
     * @return 是否显示
     */
    public boolean isZoomControlsEnabled() {
        return isZoomControlsEnabled;
    }

    /**
     *获取回到自己位置按钮的可见性
     * @return 是否显示
     */
    public boolean isMyLocationButtonEnabled() {
        return isMyLocationButtonEnabled;
    }

    /**
     * 获取指南针的可见性
     * @return 是否显示
     */
    public boolean isCompassEnabled() {
        return isCompassEnabled;
    }

    /**
     * These package-private gesture-threshold queries are hard-coded to true. Unlike the public
     * flags, no setter can change them.
     */
    boolean increaseRotateThresholdWhenScaling() {
        return true;
    }

    boolean increaseScaleThresholdWhenRotating() {
        return true;
    }

    boolean increaseRotatingAndScaleWhenMove() {
        return true;
    }

    /**
     * The end-animation queries are likewise fixed at true and do not depend on the gesture flags.
     * For example, disabling rotation still leaves isRotateEndAnimationEnabled() returning true.
     */
    boolean isScaleEndAnimationEnabled() {
        return true;
    }

    boolean isRotateEndAnimationEnabled() {
        return true;
    }
}
