/*
 * Carries a map view target: a center, the points that must be visible, a zoom level, and a
 * padding delta given as a nested four-sided Padding. Values are stored by reference through plain
 * setters and getters, so the list passed to setIncludes is the same list that getIncludes
 * returns. toString prints all four fields for logging.
 */
package com.quavinex.blackhorse.baseservice.map.base;

import com.didi.ride.base.map.RideLatLng;

import java.util.List;

/**
 * 地图最佳状态视图
 *
 */
public class MapOptimalStatusOptions {
    /**
     * 地图中心点坐标
     */
    private RideLatLng centerHMLatLng;
    /**
     * 地图需要展示的点列表
     */
    private List<RideLatLng> includes;
    /**
     * 地图缩放级别
     */
    private float zoomLevel;

    /**
     * Null until setDeltaPadding is called, since no default Padding is created.
     */
    public Padding getDeltaPadding() {
        return deltaPadding;
    }

    public void setDeltaPadding(Padding deltaPadding) {
        this.deltaPadding = deltaPadding;
    }

    /**
     * delta padding of this adjust.
     */
    private Padding deltaPadding;

    public void setCenterHMLatLng(RideLatLng centerHMLatLng) {
        this.centerHMLatLng = centerHMLatLng;
    }

    public void setIncludes(List<RideLatLng> includes) {
        this.includes = includes;
    }

    public void setZoomLevel(float zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public RideLatLng getCenterHMLatLng() {
        return centerHMLatLng;
    }

    public List<RideLatLng> getIncludes() {
        return includes;
    }

    /**
     * Returns 0 when setZoomLevel was never called, because that is the float default.
     */
    public float getZoomLevel() {
        return zoomLevel;
    }

    @Override
    public String toString() {
        return "[centerHMLatLng=" + centerHMLatLng + ";" +
                " zoomLevel=" + zoomLevel + "; " +
                "includes=" + includes + "; " +
                "deltaPadding=" + deltaPadding + "]";
    }

    /**
     * 外边距
     */
    public static final class Padding {
        /**
         * 上
         */
        public int top;
        /**
         * 下
         */
        public int bottom;
        /**
         * 左
         */
        public int left;
        /**
         * 右
         */
        public int right;

        /**
         * All four sides start at 0.
         */
        public Padding() {}

        /**
         * Copy constructor. A null source gives the same all-zero padding as the no-arg
         * constructor, and later changes to the source do not affect the copy because the ints are
         * copied.
         */
        public Padding(Padding padding) {
            if (padding == null) return;
            this.top = padding.top;
            this.bottom = padding.bottom;
            this.left = padding.left;
            this.right = padding.right;
        }

        @Override
        public String toString() {
            return "top=" + top + "," + "bottom=" + bottom + "," + "left=" + left + "," + "right=" +
                    right;
        }
    }
}
