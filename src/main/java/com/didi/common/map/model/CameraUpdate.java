package com.didi.common.map.model;

import com.didi.common.map.internal.IMapElement;

import java.util.List;

/**
 * A camera move, described by its parameters; each vendor turns it into its own update.
 * Made by {@link CameraUpdateFactory}.
 */
public final class CameraUpdate {

    private final CameraUpdateParams mParams;

    CameraUpdate(CameraUpdateParams params) {
        mParams = params;
        if (params != null) {
            params.copyToOtherNames();
        }
    }

    public CameraUpdateParams getCameraUpdateParams() {
        return mParams;
    }

    public CameraUpdateParams getParams() {
        return mParams;
    }

    @Override
    public String toString() {
        return "CameraUpdate{" + mParams + "}";
    }

    public static final class CameraUpdateParams {

        public enum CameraUpdateType {
            ZOOM_IN, ZOOM_OUT, ZOOM_TO, ZOOM_BY, CENTER, CENTER_ZOOM, BOUNDS, BOUNDS_RECT,
            SCROLL_BY, ROTATE_TO, CAMERA_POSITION, ELEMENTS_BOUNDS_RECT
        }

        public CameraUpdateType type;
        public LatLng latLng;
        public double zoom;
        public float tilt;
        public float bearing;
        public LatLngBounds latLngBounds;
        /** Padding around bounds for BOUNDS. */
        public int padding;
        /** Margins around bounds for BOUNDS_RECT and ELEMENTS_BOUNDS_RECT. */
        public int marginLeft;
        public int marginRight;
        public int marginTop;
        public int marginBom;
        public float scrollX;
        public float scrollY;
        public List<IMapElement> elements;
        /**
         * Animate even when the camera already stands where the update puts it. The pin selectors
         * set it (alwaysAnimate, animated, smooth); the map stand-in animates every such update.
         */
        public boolean alwaysAnimate;
        public boolean animated;
        public boolean smooth;

        /*
         * The same values under the names that other callers read: a the type, c the zoom, d, f,
         * e, g the left, top, right and bottom margins; paddingX and left/top/right/bottom the
         * margins. They are copied when the update is made, so they are for reading.
         */
        public CameraUpdateType a;
        public double c;
        public int d;
        public int e;
        public int f;
        public int g;
        public int paddingLeft;
        public int paddingTop;
        public int paddingRight;
        public int paddingBottom;
        public int left;
        public int top;
        public int right;
        public int bottom;

        void copyToOtherNames() {
            a = type;
            c = zoom;
            d = marginLeft;
            e = marginRight;
            f = marginTop;
            g = marginBom;
            paddingLeft = left = marginLeft;
            paddingTop = top = marginTop;
            paddingRight = right = marginRight;
            paddingBottom = bottom = marginBom;
        }

        /** Sets the padding around the bounds of a BOUNDS update. */
        public void setPadding(int padding) {
            this.padding = padding;
        }

        /** The single padding a vendor with one padding value uses: the largest margin or padding. */
        public int getBoundsPadding() {
            if (type == CameraUpdateType.BOUNDS) {
                return padding;
            }
            return Math.max(Math.max(marginLeft, marginRight), Math.max(marginTop, marginBom));
        }

        @Override
        public String toString() {
            return "type=" + type + ", latLng=" + latLng + ", zoom=" + zoom + ", bounds=" + latLngBounds;
        }
    }
}
