/*
 * Handles padding and camera moves in one place, treating Google maps and other vendors
 * differently. For other vendors, padding is set on the map itself and camera updates pass
 * straight through. For Google, the requested padding goes into a static cache shared by every
 * map, and the map itself is set to 20 on each side. Each supported camera move then briefly
 * applies the cached padding, or the padding carried by a rect update, performs the move, and
 * restores 20.
 */
package com.quavinex.blackhorse.biz.map;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.Padding;

/**
 * @desc : 地图镜头相关工具类
 */
public class MapCameraUtils {

    // Google 地图下边距只缓存在这里，移动镜头时才临时应用
    private static final Padding paddingCache = new Padding();

    /**
     * On Google the values go only to the cache and the live map is reset to the default. For
     * example, setPadding(map, 0, 0, 0, 300) leaves the map at 20 on each side until a move
     * applies the 300 bottom.
     */
    public static void setPadding(Map map, int left, int top, int right, int bottom) {
        if(map.getMapVendor() != MapVendor.GOOGLE) {
            map.setPadding(left, top, right, bottom);
        } else {
            paddingCache.left = left;
            paddingCache.top = top;
            paddingCache.right = right;
            paddingCache.bottom = bottom;
            applyDefaultPadding(map);
        }

    }

    private static void applyDefaultPadding(Map map) {
        map.setPadding(20, 20, 20, 20);
    }

    /**
     * For Google the answer is a new Padding built from the cache, not read from the map.
     */
    public static Padding getPadding(Map map) {
        return map.getMapVendor() != MapVendor.GOOGLE?map.getPadding():new Padding(paddingCache);
    }

    public static void moveCameraWithCallback(Map map, CameraUpdate update, int duration, Map.CancelableCallback callback) {
        if(update != null) {
            if(map.getMapVendor() != MapVendor.GOOGLE) {
                map.animateCamera(update, duration, callback);
            } else {
                CameraUpdate.CameraUpdateParams params = update.getParams();
                if(params != null) {
                    Padding padding = getPadding(map);
                    // Only the listed update types move the camera on Google; any other type, null
                    // params or a null update leaves the camera unmoved and the callback uncalled.
                    switch(params.a) {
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
                            map.animateCamera(update, duration, callback);
                            applyDefaultPadding(map);
                            break;
                        case BOUNDS_RECT:
                        case ELEMENTS_BOUNDS_RECT:
                            // Rect-based updates use the padding carried in their own params
                            // instead of the cache, in the same apply, move, restore order.
                            map.setPadding(params.d, params.f, params.e, params.g);
                            map.animateCamera(update, duration, callback);
                            applyDefaultPadding(map);
                    }

                }
            }
        }
    }

    /**
     * Same vendor split and update-type handling as moveCameraWithCallback, but jumps without
     * animation or callback.
     */
    public static void moveCamera(Map map, CameraUpdate update) {
        if(update != null) {
            if(map.getMapVendor() != MapVendor.GOOGLE) {
                map.moveCamera(update);
            } else {
                CameraUpdate.CameraUpdateParams params = update.getParams();
                if(params != null) {
                    Padding padding = getPadding(map);
                    switch(params.a) {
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
                            map.moveCamera(update);
                            applyDefaultPadding(map);
                            break;
                        case BOUNDS_RECT:
                        case ELEMENTS_BOUNDS_RECT:
                            map.setPadding(params.d, params.f, params.e, params.g);
                            map.moveCamera(update);
                            applyDefaultPadding(map);
                    }

                }
            }
        }
    }
}
