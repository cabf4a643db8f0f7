/*
 * Mutable holder of camera parameters: a center, a zoom level, points to keep in view and extra
 * padding. Setters store the references exactly as given, with no copying or checks, so a list
 * passed to setIncludes stays shared with the caller. toString prints all four fields, and any
 * unset reference shows as null. The nested Padding is a plain four-sided inset value with a copy
 * constructor.
 */
package com.didi.bike.services.map.base;

import java.util.List;

/**
 * Map移动到最佳位置状态需要的参数
 */
public class MapOptimalStatusOptions {
    /**
     * 地图中心点位置
     */
    private BHLatLng centerHMLatLng;
    /**
     * 地图中心点位置zoom值
     */
    private float zoomLevel;
    /**
     * 包含的位置点集合
     */
    private List<BHLatLng> includes;
    /**
     *需要额外mask的空间
     */
    private Padding deltaPadding;

    /**
     * 偏移的参数
     */
    public Padding getDeltaPadding() {
        // Returns the stored Padding itself, so changing its sides changes this options object.
        return deltaPadding;
    }

    /**
     * 偏移的参数
     */
    public void setDeltaPadding(Padding deltaPadding) {
        this.deltaPadding = deltaPadding;
    }

    /***
     * 指定地图中心点
     */
    public void setCenterHMLatLng(BHLatLng centerHMLatLng) {
        this.centerHMLatLng = centerHMLatLng;
    }

    /**
     * 需要包含的点集合
     */
    public void setIncludes(List<BHLatLng> includes) {
        this.includes = includes;
    }

    /**
     * 设置缩放等级
     */
    public void setZoomLevel(float zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public BHLatLng getCenterHMLatLng() {
        return centerHMLatLng;
    }

    public List<BHLatLng> getIncludes() {
        return includes;
    }

    public float getZoomLevel() {
        // Stays 0 when setZoomLevel was never called.
        return zoomLevel;
    }

    @Override
    public String toString() {
        return "[" +
                "centerHMLatLng=" + centerHMLatLng +
                "; zoomLevel=" + zoomLevel +
                "; includes=" + includes +
                "; deltaPadding=" + deltaPadding +
                "]";
    }

    /**
     * Public mutable insets; every side is 0 in a new instance.
     */
    public static final class Padding {
        public int top;
        public int bottom;
        public int left;
        public int right;

        public Padding() {
        }

        /**
         * Copies all four sides; a null source leaves them at 0, so new Padding(null) matches new
         * Padding().
         */
        public Padding(Padding paddings) {
            if (paddings == null) {
                return;
            }
            top = paddings.top;
            bottom = paddings.bottom;
            left = paddings.left;
            right = paddings.right;
        }

        @Override
        public String toString() {
            // Example: top 10, bottom 20, left 0, right 5 prints top=10,bottom=20,left=0,right=5.
            return "top=" + top + ",bottom=" + bottom + ",left=" + left + ",right=" + right;
        }
    }


}
