/*
 * Data holder for a map camera state: a center point, a zoom level, points to keep in view and an
 * extra padding, with a toString that prints all four for logging. The nested MapPadding
 * duplicates its four int edges through a copy constructor, copy() and clone().
 */
package com.didi.ride.base.map;

import java.util.List;

/**
 * 地图模型，包含 中心点，缩放级别和Padding
 */
public class MapViewport {
    private RideLatLng centerLatLng;
    private float zoomLevel;
    private List<RideLatLng> includes;
    private MapPadding deltaPadding;

    public static final class MapPadding implements Cloneable {
        public int top;

        public int bottom;

        public int left;

        public int right;

        @Override
        public Object clone() throws CloneNotSupportedException {
            return copy();
        }

        public MapPadding() {

        }

        /**
         * A null source leaves all four edges at zero instead of throwing.
         */
        public MapPadding(MapPadding copy) {
            if (copy == null) {
                return;
            }
            this.top = copy.top;
            this.bottom = copy.bottom;
            this.left = copy.left;
            this.right = copy.right;
        }

        /**
         * Shallow field copy through Object.clone; if that throws, the error is printed and null
         * is returned.
         */
        public MapPadding copy() {
            MapPadding copy = null;
            try {
                copy = (MapPadding) super.clone();
            } catch (Throwable tr) {
                tr.printStackTrace();
            }

            return copy;
        }

        @Override
        public String toString() {
            return "top=" + top + ",bottom=" + bottom + ",left=" + left + ",right=" + right;
        }
    }

    @Override
    public String toString() {
        return "[" +
                "centerLatLng=" + centerLatLng +
                "; zoomLevel=" + zoomLevel +
                "; includes=" + includes +
                "; deltaPadding=" + deltaPadding +
                "]";
    }


}
