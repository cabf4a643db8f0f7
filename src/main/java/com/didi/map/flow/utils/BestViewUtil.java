/*
 * Moves and zooms a map camera so that a point, a group of map elements or a list of coordinates
 * sits inside the area left free by screen paddings. Most entry points replace a null base padding
 * with zeros, apply a padding with map.setPadding, stop the running animation and then animate or
 * move the camera. The shorter overloads fill in defaults and forward to the point-and-zoom form
 * or the element-bounds form. Several forms set the padding again after the camera call when the
 * vendor is MapVendor.DIDI. The default zoom comes from getDefaultZoomLevel, which reads a level
 * from an Apollo toggle.
 */
package com.didi.map.flow.utils;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.MapUtils;
import com.didi.common.map.MapVendor;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.Padding;
import com.didi.common.tools.MapApolloTools;
import com.didi.map.flow.component.address.StartEndMarker;
import com.sdk.poibase.L;

import java.util.List;

public class BestViewUtil {

    public static final float DEFAULT_ZOOM_LEVEL = 18;
    public static final float DEFAULT_DRIVING_ZOOM_LEVEL = 16;
    public static final float DEFAULT_RENT_ZOOM_LEVEL = 16;
    public static final float DEFAULT_BIKE_ZOOM_LEVEL = 18;
    public static final float DEFAULT_WALKING_ZOOM_LEVEL = 19.2f;
    /**
     * Returned by getDefaultZoomLevel for MapVendor.GOOGLE when isHaWaiiShowGoogleTileOpen is
     * false.
     */
    public static final float DEFAULT_GOOGLE_ZOOM_LEVEL = 16.2f;

    public static final float MIN_ZOOM_LEVEL = 15;
    /**
     * Animation duration for every overload here that does not take its own duration argument.
     */
    public static final int MAP_ANIMATION_DURATION = 250;

    /**
     * 自动缩放到合适位置
     */
    public static void doBestView(Map map, LatLng endLatlng, Padding beforeOrdercreatePadding) {
        // Uses the toggle-driven default level, or the fixed GOOGLE level, and always animates.
        float zoom = getDefaultZoomLevel(map.getMapVendor(), map.getContext());
        doBestView(map, true, Float.valueOf(zoom), endLatlng, beforeOrdercreatePadding);
    }

    /**
     * 不绘制路线 单边距
     */
    public static void doBestView(Map map, boolean animate, Float defaultZoom, LatLng center
            , Padding beforeOrdercreatePadding
            , Padding animateOffset) { // 最终的padding 动画值，会和基础值和加
        // Null paddings count as zero so the field sums below never dereference null.
        if (beforeOrdercreatePadding == null) {
            beforeOrdercreatePadding = new Padding(0, 0, 0, 0);
        }
        if (animateOffset == null) {
            animateOffset = new Padding(0, 0, 0, 0);
        }
        // Sums base and offset field by field in Padding's left, top, right, bottom order. For
        // example, base (10, 20, 10, 30) plus offset (0, 50, 0, 0) gives (10, 70, 10, 30), which
        // the single-padding form then applies and centres around.
        Padding padding = new Padding(beforeOrdercreatePadding.left + animateOffset.left,
                beforeOrdercreatePadding.top + animateOffset.top,
                beforeOrdercreatePadding.right + animateOffset.right,
                beforeOrdercreatePadding.bottom + animateOffset.bottom);
        doBestView(map, animate, defaultZoom, center, padding);
    }

    /**
     * 不绘制路线的 自动缩放到合适位置
     */
    public static void doBestView(Map map, boolean animate, Float defaultZoom, LatLng center
            , Padding beforeOrdercreatePadding) {
        if (beforeOrdercreatePadding == null) {
            beforeOrdercreatePadding = new Padding(0, 0, 0, 0);
        }
        L.i("BestViewUtil", "set map padding: left:%s top:%s right:%s bottom:%s", beforeOrdercreatePadding.left, beforeOrdercreatePadding.top, beforeOrdercreatePadding.right, beforeOrdercreatePadding.bottom);
        // The padding is applied before the null check, so a null center only changes the padding
        // and leaves the camera in place.
        map.setPadding(beforeOrdercreatePadding.left, beforeOrdercreatePadding.top, beforeOrdercreatePadding.right, beforeOrdercreatePadding.bottom);

        if (center != null) {
            L.i("BestViewUtil", "bestview: center:%s level:%s", center.toString(), DEFAULT_ZOOM_LEVEL);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(center, defaultZoom);
            map.stopAnimation();

            if (animate) {
                map.animateCamera(cameraUpdate, MAP_ANIMATION_DURATION, null);
            } else {
                map.moveCamera(cameraUpdate);
            }
            //在didi地图中，移动到某个点之后，padding属性会重置，此处需要重新设置padding
            if (map.getMapVendor() == MapVendor.DIDI) {
                map.setPadding(beforeOrdercreatePadding.left, beforeOrdercreatePadding.top, beforeOrdercreatePadding.right, beforeOrdercreatePadding.bottom);
            }
        }
    }

    /**
     * 绘制路线的 自动缩放到合适位置
     */
    public static void doBestView(Map map, List<IMapElement> mapElementList, Padding beforeOrdercreatePadding, Padding animateOffset) {
        doBestView(map, true, mapElementList, beforeOrdercreatePadding, animateOffset);
    }

    /**
     * @param map
     * @param mapElementList
     * @param beforeOrdercreatePadding 地图原始的padding
     * @param animateOffset            一次animation的偏移量
     */
    public static void doBestView(Map map, boolean animate, List<IMapElement> mapElementList, Padding beforeOrdercreatePadding, Padding animateOffset) {
        // Only the base padding gets a zero default; animateOffset is read in the next step and
        // must be non-null.
        if (beforeOrdercreatePadding == null) {
            beforeOrdercreatePadding = new Padding(0, 0, 0, 0);
        }
        //计算最终值
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundRect(mapElementList, beforeOrdercreatePadding.left + animateOffset.left, beforeOrdercreatePadding.right + animateOffset.right, beforeOrdercreatePadding.top + animateOffset.top, beforeOrdercreatePadding.bottom + animateOffset.bottom);
        CameraUpdate.CameraUpdateParams cupd = cameraUpdate.getCameraUpdateParams();
        // The map padding is taken from the margins held by the update itself, so the padding set
        // here, and again for MapVendor.DIDI after the move, matches the margins the bounds were
        // fitted with.
        map.setPadding(cupd.marginLeft,cupd.marginTop,cupd.marginRight,cupd.marginBom);
        map.stopAnimation();
        if (animate) {
            map.animateCamera(cameraUpdate, MAP_ANIMATION_DURATION, null);
        } else {
            map.moveCamera(cameraUpdate);
        }
        // 在didi地图中，移动到某个点之后，padding属性会重置，此处需要重新设置padding
        if (map.getMapVendor() == MapVendor.DIDI) {
            map.setPadding(cupd.marginLeft, cupd.marginTop, cupd.marginRight, cupd.marginBom);
        }
    }

    /**
     * Fits the elements while keeping a place-label rectangle clear. placeBounds is rewritten in
     * place into the map padding, so the caller's object changes, and an extra padding size is
     * derived from the label's edges. placeBounds must be non-null, and no padding is set again
     * after the move.
     */
    public static void doGoogleBestView(Map map, boolean animate, List<IMapElement> mapElementList, Padding padding, StartEndMarker.Bounds placeBounds) {
        if (padding == null) {
            padding = new Padding(0, 0, 0, 0);
        }
        int logoMagin = MapUtil.dip2px(map.getContext(), 4);
        int addMagin = MapUtil.dip2px(map.getContext(), 28);
        int size = MapUtil.dip2px(map.getContext(), 45);
        // Worked at 1px per dp with placeBounds left 100 and right 300: size becomes (100 - 4) +
        // 45 = 141 and right becomes 300 - 100 + 4 = 204. When left is greater than right, size is
        // built from right instead, and right shrinks to the 4dp margin.
        if (placeBounds.left <= placeBounds.right) {
            size = (placeBounds.left - logoMagin) + size;
            placeBounds.right = placeBounds.right - placeBounds.left + logoMagin;
        } else {
            size = (placeBounds.right - logoMagin) + size;
            placeBounds.right = logoMagin;
        }
        placeBounds.left = logoMagin;
        placeBounds.bottom = padding.bottom - addMagin;
        // Continuing the example with padding top 50, bottom 200 and placeBounds.top 300: top
        // becomes 50 + 300 + 15 - 141 = 224, bottom becomes 200 - 28 = 172 and left is 4, and
        // these values go to setPadding.
        placeBounds.top = padding.top + placeBounds.top + MapUtil.dip2px(map.getContext(), 15) - size;
        map.setPadding(placeBounds.left, placeBounds.top, placeBounds.right, placeBounds.bottom);
        // The rect takes the rewritten left edge but the caller's padding for right, top and
        // bottom, in the factory's left, right, top, bottom order.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundRect(mapElementList, placeBounds.left, padding.right, padding.top, padding.bottom);
        CameraUpdate.CameraUpdateParams cupd = cameraUpdate.getCameraUpdateParams();
        // The derived size is stored on the update's params before the camera call, so it travels
        // with the update that runs.
        cupd.setPadding(size);
        map.stopAnimation();
        if (animate) {
            map.animateCamera(cameraUpdate, MAP_ANIMATION_DURATION, null);
        } else {
            map.moveCamera(cameraUpdate);
        }
    }


    /**
     * Keeps middlePoint as the camera centre and picks the zoom that fits a list of coordinates. A
     * null or empty list falls back to centring on middlePoint at the given level through the
     * point form.
     */
    public static void doBestView(Map map, LatLng middlePoint, float deafault, List<LatLng> drawBoundList, Padding beforeOrdercreatePadding
            , Padding animateOffset) {
        if (drawBoundList == null || drawBoundList.isEmpty()) {
            doBestView(map, true, Float.valueOf(deafault), middlePoint, beforeOrdercreatePadding);
            return;
        }

        if (beforeOrdercreatePadding == null) {
            beforeOrdercreatePadding = new Padding(0, 0, 0, 0);
        }

        L.i("BestViewUtil", "set map padding: left:%s top:%s right:%s bottom:%s", beforeOrdercreatePadding.left, beforeOrdercreatePadding.top, beforeOrdercreatePadding.right, beforeOrdercreatePadding.bottom);
        // Only the base padding goes onto the map, and a null middlePoint stops here after
        // applying it.
        map.setPadding(beforeOrdercreatePadding.left, beforeOrdercreatePadding.top, beforeOrdercreatePadding.right, beforeOrdercreatePadding.bottom);

        if (middlePoint == null) {
            return;
        }
        float level;
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

        for (int i = 0; i < drawBoundList.size(); i++) {
            boundsBuilder.include(drawBoundList.get(i));
        }

        LatLngBounds latlngBounds = boundsBuilder.build();
        // The bounds are first adjusted around middlePoint by MapUtils.recalculateBounds. The
        // corners are then taken as the north-west point (north latitude, west longitude) and the
        // south-east point, the pair calculateZoomToSpanLevel takes.
        latlngBounds = MapUtils.recalculateBounds(latlngBounds, middlePoint);
        LatLng latlngLeftUp = new LatLng(latlngBounds.northeast.latitude, latlngBounds.southwest.longitude);
        LatLng latlngRightDown = new LatLng(latlngBounds.southwest.latitude, latlngBounds.northeast.longitude);
        // Only animateOffset, not the base padding, serves as the margins for the zoom, in left,
        // right, top, bottom order; animateOffset must be non-null here.
        level = map.calculateZoomToSpanLevel(animateOffset.left, animateOffset.right, animateOffset.top, animateOffset.bottom, latlngLeftUp, latlngRightDown);
        L.i("BestViewUtil", "bestview:center:%s  level:%s  leftUp:%s  latlngRightDown:%s", middlePoint.toString(), level, latlngLeftUp, latlngRightDown);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(middlePoint, level);
        map.stopAnimation();
        // This form always animates; it has no animate flag.
        map.animateCamera(cameraUpdate, MAP_ANIMATION_DURATION, null);
        //在didi地图中，移动到某个点之后，padding属性会重置，此处需要重新设置padding
        if (map.getMapVendor() == MapVendor.DIDI) {
            map.setPadding(beforeOrdercreatePadding.left, beforeOrdercreatePadding.top, beforeOrdercreatePadding.right, beforeOrdercreatePadding.bottom);
        }
    }


    /**
     * Same flow as the form above, except that base padding plus animateOffset is both set on the
     * map and used as the zoom margins, and a null animateOffset counts as zero.
     */
    public static void doBestViewFullPadding(Map map, LatLng middlePoint, float deafault, List<LatLng> drawBoundList, Padding beforeOrdercreatePadding
            , Padding animateOffset) {
        if (drawBoundList == null || drawBoundList.isEmpty()) {
            doBestView(map, true, Float.valueOf(deafault), middlePoint, beforeOrdercreatePadding);
            return;
        }

        if (beforeOrdercreatePadding == null) {
            beforeOrdercreatePadding = new Padding(0, 0, 0, 0);
        }
        if (animateOffset == null) {
            animateOffset = new Padding(0, 0, 0, 0);
        }
        Padding padding = new Padding(beforeOrdercreatePadding.left + animateOffset.left,
                beforeOrdercreatePadding.top + animateOffset.top,
                beforeOrdercreatePadding.right + animateOffset.right,
                beforeOrdercreatePadding.bottom + animateOffset.bottom);

        L.i("BestViewUtil", "set map padding: left:%s top:%s right:%s bottom:%s", padding.left, padding.top, padding.right, padding.bottom);
        map.setPadding(padding.left, padding.top, padding.right, padding.bottom);

        if (middlePoint == null) {
            return;
        }
        float level;
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

        for (int i = 0; i < drawBoundList.size(); i++) {
            boundsBuilder.include(drawBoundList.get(i));
        }

        LatLngBounds latlngBounds = boundsBuilder.build();
        latlngBounds = MapUtils.recalculateBounds(latlngBounds, middlePoint);
        LatLng latlngLeftUp = new LatLng(latlngBounds.northeast.latitude, latlngBounds.southwest.longitude);
        LatLng latlngRightDown = new LatLng(latlngBounds.southwest.latitude, latlngBounds.northeast.longitude);
        level = map.calculateZoomToSpanLevel(padding.left, padding.right, padding.top, padding.bottom, latlngLeftUp, latlngRightDown);
        L.i("BestViewUtil", "bestview:center:%s  level:%s  leftUp:%s  latlngRightDown:%s", middlePoint.toString(), level, latlngLeftUp, latlngRightDown);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(middlePoint, level);
        map.stopAnimation();
        map.animateCamera(cameraUpdate, MAP_ANIMATION_DURATION, null);
        //在didi地图中，移动到某个点之后，padding属性会重置，此处需要重新设置padding
        if (map.getMapVendor() == MapVendor.DIDI) {
            map.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
    }

    /**
     * Starts from the main-page level, which is 17 when that toggle is off. Only for
     * MapVendor.GOOGLE with isHaWaiiShowGoogleTileOpen false is it replaced with 16.2; other
     * vendors keep the toggle value.
     */
    public static float getDefaultZoomLevel(MapVendor mapVendor, Context context) {
        float zoom = MapFlowApolloUtils.getMainPageMapDefaultLevel();
        if (mapVendor == MapVendor.GOOGLE) {
            if (!MapApolloTools.isHaWaiiShowGoogleTileOpen(context)) {
                zoom = DEFAULT_GOOGLE_ZOOM_LEVEL;
            }
        }
        return zoom;
    }

    /**
     * Uses the caller's duration and callback, and unlike the other forms neither stops a running
     * animation nor replaces null paddings.
     */
    public static void doBestView(Map map, int duration, Map.CancelableCallback callback,
                                  List<IMapElement> list, Padding beforePadding, Padding animateOffset) {
        // With GOOGLE and the tile toggle off, the full padding goes onto the map and the rect
        // gets zero margins. Otherwise the map padding stays as it is and only animateOffset is
        // passed as margins.
        if (map.getMapVendor() == MapVendor.GOOGLE && !MapApolloTools.isHaWaiiShowGoogleTileOpen(map.getContext())) {
            map.setPadding(beforePadding.left + animateOffset.left,
                    beforePadding.top + animateOffset.top,
                    beforePadding.right + animateOffset.right,
                    beforePadding.bottom + animateOffset.bottom);
            map.animateCamera(CameraUpdateFactory.newLatLngBoundRect(list, 0, 0, 0, 0), duration, callback);
            return;
        } else {
            map.animateCamera(CameraUpdateFactory.newLatLngBoundRect(list, animateOffset.left, animateOffset.right, animateOffset.top, animateOffset.bottom), duration, callback);
            return;
        }
    }
}
