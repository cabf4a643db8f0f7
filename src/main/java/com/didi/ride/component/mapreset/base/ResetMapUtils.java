/*
 * Routes padding and camera moves down one of two paths, chosen by the map vendor. For non-Google
 * maps, padding and camera calls go straight to the map. For Google maps, the requested padding is
 * stored in a static offset while the map itself is held at a fixed 20-pixel padding. Each camera
 * move briefly applies the stored padding, or the update's own padding for rect-bounds updates,
 * issues the move, then restores the 20-pixel default. On a Google map, setPadding must therefore
 * come before the camera calls, or they use whatever offset was stored last.
 */
package com.didi.ride.component.mapreset.base;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.ScreenOffset;

public class ResetMapUtils {

    /**
     * Padding last requested for a Google map. It is static, so every Google map in the process
     * shares it, and each setPadding call overwrites it.
     */
    private static final ScreenOffset googlePadding = new ScreenOffset();

    public static void setPadding(Map map, int l, int t, int r, int b) {
        if (map.getMapVendor() != MapVendor.GOOGLE) {
            map.setPadding(l, t, r, b);
        } else {
            googlePadding.left = l;
            googlePadding.top = t;
            googlePadding.right = r;
            googlePadding.bottom = b;
            applyDefaultPadding(map);
        }
    }

    /**
     * Holds a Google map at a fixed 20-pixel padding between camera moves.
     */
    private static void applyDefaultPadding(Map map) {
        map.setPadding(20, 20, 20, 20);
    }

    /**
     * For Google maps this returns a new ScreenOffset built from the stored one, not the shared
     * static instance.
     */
    public static ScreenOffset getPadding(Map map) {
        if (map.getMapVendor() != MapVendor.GOOGLE) {
            return map.getPadding();
        }
        return new ScreenOffset(googlePadding);
    }

    /**
     * A null map or update, or an update without params, returns with no camera change. On Google
     * maps, update types not listed below hit the default branch: the update is ignored and the
     * callback is never passed on.
     */
    public static void moveCameraWithCallback(final Map map, final CameraUpdate update,
                                              final int duration, final Map.AnimateCallback callback) {
        if (map == null || update == null) {
            return;
        }
        final CameraUpdate.CameraUpdateParams params = update.getParams();
        if (params == null) {
            return;
        }
        if (map.getMapVendor() != MapVendor.GOOGLE) {
            map.animateCamera(update, duration, callback);
        } else {
            ScreenOffset offset = getPadding(map);
            switch (params.type) {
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
                    // The padding is set just before animateCamera and put back to the default as
                    // soon as that call returns.
                    map.setPadding(offset.left, offset.top, offset.right, offset.bottom);
                    map.animateCamera(update, duration, callback);
                    applyDefaultPadding(map);
                    break;
                case BOUNDS_RECT:
                case ELEMENTS_BOUNDS_RECT:
                    // Rect-bounds updates carry their own padding, which is used for this move
                    // instead of the stored offset.
                    map.setPadding(params.paddingLeft, params.paddingTop, params.paddingRight, params.paddingBottom);
                    map.animateCamera(update, duration, callback);
                    applyDefaultPadding(map);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Same vendor split and type handling as moveCameraWithCallback, but the camera jumps with no
     * duration and no callback.
     */
    public static void moveCamera(Map map, CameraUpdate update) {
        if (map == null || update == null) {
            return;
        }
        CameraUpdate.CameraUpdateParams params = update.getParams();
        if (params == null) {
            return;
        }
        if (map.getMapVendor() != MapVendor.GOOGLE) {
            map.moveCamera(update);
        } else {
            ScreenOffset offset = getPadding(map);
            switch (params.type) {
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
                    map.setPadding(offset.left, offset.top, offset.right, offset.bottom);
                    map.moveCamera(update);
                    applyDefaultPadding(map);
                    break;
                case BOUNDS_RECT:
                case ELEMENTS_BOUNDS_RECT:
                    map.setPadding(params.paddingLeft, params.paddingTop, params.paddingRight, params.paddingBottom);
                    map.moveCamera(update);
                    applyDefaultPadding(map);
                    break;
                default:
                    break;
            }
        }
    }
}
