/*
 * Holds the parameters for one map camera state: a center coordinate, a zoom level, a list of
 * coordinates to keep in view and an extra padding. Callers fill it through setters and read it
 * back through getters. Nothing is validated or derived, and the includes list is kept as the same
 * reference the caller passed. The nested Padding carries four edge insets as public ints and can
 * be copied by its constructor or by clone.
 */
package com.didi.ride.base.map;

import java.util.List;

public class MapOptimalStatusOptions {
    //delta padding
    private Padding deltaPadding;

    private RideLatLng centerLatLng;

    private List<RideLatLng> includes;

    private float zoomLevel;

    /**
     * 获取deltapadding
     */
    public Padding getDeltaPadding() {
        return deltaPadding;
    }

    /**
     * 设置 delta padding
     */
    public void setDeltaPadding(Padding deltaPadding) {
        this.deltaPadding = deltaPadding;
    }

    public void setCenterLatLng(RideLatLng centerLatLng) {
        this.centerLatLng = centerLatLng;
    }

    public void setIncludes(List<RideLatLng> includes) {
        this.includes = includes;
    }

    public void setZoomLevel(float zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public RideLatLng getCenterLatLng() {
        return centerLatLng;
    }

    public List<RideLatLng> getIncludes() {
        return includes;
    }

    public float getZoomLevel() {
        return zoomLevel;
    }

    @Override
    public String toString() {
        // Each field is rendered with its own toString, so a null field prints as "null" and a
        // Padding prints as top=..,bottom=..,left=..,right=.. inside the brackets.
        StringBuilder sb = new StringBuilder();
        sb.append("[centerLatLng=").append(centerLatLng).
                append("; zoomLevel=").append(zoomLevel).
                append("; includes=").append(includes).
                append("; deltaPadding=").append(deltaPadding).
                append("]");

        return sb.toString();
    }

    public static final class Padding implements Cloneable
    {
        public int top;
        public int bottom;
        public int left;
        public int right;

        public Padding()
        {
        }

        /**
         * Copy constructor. A null argument is allowed and leaves all four insets at 0, the same
         * as the no-argument constructor.
         */
        public Padding(Padding padding)
        {
            if (padding == null)
            {
                return;
            }
            this.top = padding.top;
            this.bottom = padding.bottom;
            this.left = padding.left;
            this.right = padding.right;
        }

        @Override
        public Padding clone()
        {
            Padding padding = null;
            try
            {
                // Because Padding implements Cloneable and holds only ints, Object.clone copies
                // the four fields; the method returns null only if that call throws.
                padding = (Padding)super.clone();
            }
            catch (Throwable throwable)
            {
                throwable.printStackTrace();
            }

            return padding;
        }

        @Override
        public String toString()
        {
            StringBuilder sb = new StringBuilder();
            return sb.append("top=").append(top).append(",bottom=").append(bottom).
                    append(",left=").append(left).append(",right=").append(right).toString();
        }
    }
}
