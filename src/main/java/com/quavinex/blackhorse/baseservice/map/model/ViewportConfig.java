/*
 * Holds a map viewport's zoom level, center, included points and padding, with a nested Padding
 * value type. Only toString reads the private fields here.
 */
package com.quavinex.blackhorse.baseservice.map.model;

import com.didi.ride.base.map.RideLatLng;

import java.util.List;

/**
 * MapViewport 模型
 */
public class ViewportConfig {

    /**
     * 缩放级别
     */
    private float zoomLevel;

    /**
     * 中间点
     */
    private RideLatLng center;

    /**
     * 参与点
     */
    private List<RideLatLng> includes;

    /**
     * 地图四个内边距
     */
    private Padding padding;

    @Override
    public String toString() {
        // The padding prints under the label deltaPadding.
        return "[centerHMLatLng=" + center + "; zoomLevel=" + zoomLevel + "; includes=" + includes + "; deltaPadding=" + padding + "]";
    }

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

        public Padding() {

        }

        /**
         * Copy constructor: a null source leaves all four sides at 0 instead of throwing.
         */
        public Padding(Padding padding) {

            if (null == padding) {
                return;
            }

            top = padding.top;
            bottom = padding.bottom;
            left = padding.left;
            right = padding.right;
        }

        @Override
        public String toString() {
            return "top=" + top +
                    ",bottom=" + bottom +
                    ",left=" + left +
                    ",right=" + right;
        }
    }
}
