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
