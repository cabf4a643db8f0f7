/*
 * Adapts padding and camera calls for the map vendors in use: when a map's vendor is not Google,
 * every call is passed straight through to the map. For Google, setPadding records the requested
 * padding in one static Padding and leaves the map itself at a fixed 20 on each side.
 * animateCamera and moveCamera then apply the recorded padding, or the update's own margins, just
 * around the camera call and reset to 20 afterwards. The Roaming variants skip that swap, and
 * getPadding reads the recorded value back.
 */
package com.didi.ride.component.mapreset.base;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.Padding;

public class MapCompat {

    /**
     * Static, so it is shared by every caller and every Google map in the process; it holds the
     * most recent padding passed to setPadding for a Google map.
     */
    private static final Padding PADDING = new Padding();

    public static void setPadding(Map map, int left, int top, int right, int bottom) {
        if (map.getMapVendor() != MapVendor.GOOGLE) {
            map.setPadding(left, top, right, bottom);
            return;
        }

        // GGMap专用逻辑
        PADDING.left = left;
        PADDING.top = top;
        PADDING.right = right;
        PADDING.bottom = bottom;
        // The requested values are only recorded; the Google map is put back to the fixed 20
        // padding, and the recorded values take effect only inside animateCamera or moveCamera.
        resetGooglePadding(map);
    }

    /**
     * Gives the Google map its resting padding of 20 on every side; it runs after each padded
     * camera call so the map never keeps a caller's padding between calls.
     */
    private static void resetGooglePadding(Map googleMap) {
        googleMap.setPadding(20, 20, 20, 20);
    }

    /**
     * For Google this returns a new Padding built from the recorded values rather than the stored
     * object itself.
     */
    public static Padding getPadding(Map map) {
        if (map.getMapVendor() != MapVendor.GOOGLE) {
            return map.getPadding();
        }

        // GGMap专用逻辑
        return new Padding(PADDING);
    }

    /**
     * Same guards as animateCamera, but on a Google map it never swaps padding, so the animation
     * uses whatever padding the map holds, normally the resting 20; a type outside the listed
     * cases makes no call at all.
     */
    public static void animateCamera4Roaming(Map map, CameraUpdate update, int duration, Map.CancelableCallback callback) {
        if (map == null || update == null) {
            return;
        }

        CameraUpdate.CameraUpdateParams updateParams = update.getCameraUpdateParams();
        if (updateParams == null) {
            return;
        }

        if (map.getMapVendor() != MapVendor.GOOGLE) {
            map.animateCamera(update, duration, callback);
            return;
        }

        switch (updateParams.type) {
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
                map.animateCamera(update, duration, callback);
                break;
            case BOUNDS_RECT:
            case ELEMENTS_BOUNDS_RECT:
                map.animateCamera(update, duration, callback);
                break;
        }
    }

    /**
     * 包含了GGMap的兼容逻辑
     */
    public static void animateCamera(Map map, CameraUpdate update, int duration, Map.CancelableCallback callback) {
        // A null map, update or params object makes this a silent no-op, and the callback is not
        // invoked.
        if (map == null || update == null) {
            return;
        }

        CameraUpdate.CameraUpdateParams updateParams = update.getCameraUpdateParams();
        if (updateParams == null) {
            return;
        }

        if (map.getMapVendor() != MapVendor.GOOGLE) {
            map.animateCamera(update, duration, callback);
            return;
        }

        // GGMap专用逻辑
        Padding actualPadding = getPadding(map);
        // Padding is set before the camera call and reset after it, so it affects only this
        // update; for example, after setPadding(map, 0, 300, 0, 500) a CENTER animation frames
        // with top 300 and bottom 500 while the map rests at 20.
        switch (updateParams.type) {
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
                map.setPadding(actualPadding.left, actualPadding.top, actualPadding.right, actualPadding.bottom);
                map.animateCamera(update, duration, callback);
                resetGooglePadding(map);
                break;
            case BOUNDS_RECT:
            case ELEMENTS_BOUNDS_RECT:
                // Rect-bound types ignore the recorded padding and use the margins carried in the
                // update's own params.
                map.setPadding(updateParams.marginLeft, updateParams.marginTop, updateParams.marginRight, updateParams.marginBom);
                map.animateCamera(update, duration, callback);
                resetGooglePadding(map);
                break;
        }
    }

    /**
     * Instant counterpart of animateCamera4Roaming: no padding swap on Google, and unlisted types
     * make no move.
     */
    public static void moveCamera4Roaming(Map map, CameraUpdate update) {
        if (map == null || update == null) {
            return;
        }

        CameraUpdate.CameraUpdateParams updateParams = update.getCameraUpdateParams();
        if (updateParams == null) {
            return;
        }

        if (map.getMapVendor() != MapVendor.GOOGLE) {
            map.moveCamera(update);
            return;
        }

        switch (updateParams.type) {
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
                map.moveCamera(update);
                break;
            case BOUNDS_RECT:
            case ELEMENTS_BOUNDS_RECT:
                map.moveCamera(update);
                break;
        }
    }

    /**
     * Instant counterpart of animateCamera, with the same null guards and the same padding swap
     * around the call on Google maps.
     */
    public static void moveCamera(Map map, CameraUpdate update) {
        if (map == null || update == null) {
            return;
        }

        CameraUpdate.CameraUpdateParams updateParams = update.getCameraUpdateParams();
        if (updateParams == null) {
            return;
        }

        if (map.getMapVendor() != MapVendor.GOOGLE) {
            map.moveCamera(update);
            return;
        }

        // GGMap专用逻辑
        Padding actualPadding = getPadding(map);
        switch (updateParams.type) {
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
                map.setPadding(actualPadding.left, actualPadding.top, actualPadding.right, actualPadding.bottom);
                map.moveCamera(update);
                resetGooglePadding(map);
                break;
            case BOUNDS_RECT:
            case ELEMENTS_BOUNDS_RECT:
                // As in animateCamera, rect-bound types take their padding from the update's
                // margins.
                map.setPadding(updateParams.marginLeft, updateParams.marginTop, updateParams.marginRight, updateParams.marginBom);
                map.moveCamera(update);
                resetGooglePadding(map);
                break;
        }
    }
}
