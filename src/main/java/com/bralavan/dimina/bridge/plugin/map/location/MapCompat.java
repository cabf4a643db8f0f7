/*
 * Routes map padding and camera moves through one place so that Google-vendor maps get different
 * padding handling from other maps. For non-Google maps every call passes straight through. For
 * Google maps, setPadding records the requested padding in one static Padding shared by all maps
 * and leaves the map itself at a fixed 20 on each side. animateCamera and moveCamera apply the
 * recorded padding, or the update's own margins for bounds-rect updates, just around the camera
 * call, then restore the fixed 20.
 */
package com.bralavan.dimina.bridge.plugin.map.location;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.Padding;

public class MapCompat {
    public static final int ANIMATE_DURATION = 250;
    /**
     * Static, so the last setPadding on any Google map overwrites the value used for every Google
     * map.
     */
    private static final Padding PADDING = new Padding();

    public MapCompat() {
    }

    public static void setPadding(Map map, int left, int top, int right, int bottom) {
        if (map.getMapVendor() != MapVendor.GOOGLE) {
            map.setPadding(left, top, right, bottom);
        } else {
            PADDING.left = left;
            PADDING.top = top;
            PADDING.right = right;
            PADDING.bottom = bottom;
            // Example: setPadding(map, 0, 100, 0, 200) on a Google map stores 0,100,0,200 here,
            // while the map's own padding becomes 20 on every side.
            resetGooglePadding(map);
        }

    }

    private static void resetGooglePadding(Map googleMap) {
        googleMap.setPadding(20, 20, 20, 20);
    }

    public static Padding getPadding(Map map) {
        // For Google maps the result comes from the recorded padding, not from the map, whose own
        // padding stays at 20 between camera calls.
        return map.getMapVendor() != MapVendor.GOOGLE ? map.getPadding() : new Padding(PADDING);
    }

    public static void animateCamera(Map map, CameraUpdate cameraUpdate, int duration, Map.CancelableCallback callback) {
        // A null map, a null update or an update without params does nothing, and the callback is
        // not invoked.
        if (map != null && cameraUpdate != null) {
            CameraUpdate.CameraUpdateParams cameraUpdateParams = cameraUpdate.getCameraUpdateParams();
            if (cameraUpdateParams == null) {
                return;
            }

            if (map.getMapVendor() != MapVendor.GOOGLE) {
                map.animateCamera(cameraUpdate, duration, callback);
            } else {
                Padding padding = getPadding(map);
                // Continuing the example, a CENTER update runs with padding 0,100,0,200, and the
                // map returns to 20 on each side right after animateCamera returns; a type
                // matching no case leaves the map untouched.
                switch (cameraUpdateParams.type) {
                    case ZOOM_IN:
                    case ZOOM_OUT:
                    case ZOOM_TO:
                    case ZOOM_BY:
                    case CENTER:
                    case CENTER_ZOOM:
                    case BOUNDS:
                    case SCROLL_BY:
                    case ROTATE_TO:
                    case CAMERA_POSITION:
                        // The stored padding goes on the map itself for the animation, as in
                        // moveCamera.
                        map.setPadding(padding.left, padding.top, padding.right, padding.bottom);
                        map.animateCamera(cameraUpdate, duration, callback);
                        resetGooglePadding(map);
                        break;
                    case BOUNDS_RECT:
                    case ELEMENTS_BOUNDS_RECT:
                        // Bounds-rect updates take their margins from the update itself, not from
                        // the stored padding.
                        map.setPadding(cameraUpdateParams.marginLeft, cameraUpdateParams.marginTop, cameraUpdateParams.marginRight, cameraUpdateParams.marginBom);
                        map.animateCamera(cameraUpdate, duration, callback);
                        resetGooglePadding(map);
                }
            }

        }
    }

    /**
     * Same as animateCamera, without the animation.
     */
    public static void moveCamera(Map map, CameraUpdate cameraUpdate) {
        if (map != null && cameraUpdate != null) {
            CameraUpdate.CameraUpdateParams cameraUpdateParams = cameraUpdate.getCameraUpdateParams();
            if (cameraUpdateParams == null) {
                return;
            }

            if (map.getMapVendor() != MapVendor.GOOGLE) {
                map.moveCamera(cameraUpdate);
            } else {
                Padding padding = getPadding(map);
                // Uses the same padding switch as animateCamera; the restore to 20 follows the
                // move immediately.
                switch (cameraUpdateParams.type) {
                    case ZOOM_IN:
                    case ZOOM_OUT:
                    case ZOOM_TO:
                    case ZOOM_BY:
                    case CENTER:
                    case CENTER_ZOOM:
                    case BOUNDS:
                    case SCROLL_BY:
                    case ROTATE_TO:
                    case CAMERA_POSITION:
                        map.setPadding(padding.left, padding.top, padding.right, padding.bottom);
                        map.moveCamera(cameraUpdate);
                        resetGooglePadding(map);
                        break;
                    case BOUNDS_RECT:
                    case ELEMENTS_BOUNDS_RECT:
                        map.setPadding(cameraUpdateParams.marginLeft, cameraUpdateParams.marginTop, cameraUpdateParams.marginRight, cameraUpdateParams.marginBom);
                        map.moveCamera(cameraUpdate);
                        resetGooglePadding(map);
                }
            }

        }
    }
}
