/*
 * Computes a map camera move so that a set of coordinates, some tagged map element groups, or a
 * single center point fits in the screen area left after padding, then animates the map to it.
 * refreshBestView is the entry point. It widens the caller's padding by a fixed element margin and
 * applies it to the map. It then picks one of three builders: explicit coordinates, whose padding
 * is first re-tuned by reCalculatePadding; element groups looked up by tag; or a plain center and
 * zoom. The map's padding is shared state: it is set before any builder runs, and the small-screen
 * element branch and the centered-bounds branch set it again, so their later value is the one left
 * on the map. All pixel margins and thresholds come from dimension resources read in the
 * constructor.
 */
package com.quavinex.blackhorse.baseservice.impl.map.bestview;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.MapUtils;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.ride.base.map.RideLatLng;
import com.quavinex.blackhorse.baseservice.impl.R;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil;
import com.quavinex.blackhorse.baseservice.map.base.MapOptimalStatusOptions;
import com.quavinex.blackhorse.baseservice.map.bestview.BestViewModel;
import com.quavinex.blackhorse.utils.log.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class BestView {

    private static final String TAG = "ResetMapView";
    /**
     * Fallback zoom when none is given, and the level that small computed zooms are lifted toward
     * in the bounds builder.
     */
    private static final float DEFAULT_ZOOM_LEVEL = 15f;

    private Map mMap;
    private MapOptimalStatusOptions.Padding mPadding;

    /**
     * Extra margin added on every side of the caller's padding before any builder runs.
     */
    private int defaultDeltaPaddingForElement;
    /**
     * Used as the threshold for both height and width in reCalculatePadding, and as the trigger
     * for the centered-zoom path.
     */
    private int minVisibleAreaSize;//最小可用的屏幕区域大小
    /**
     * Margin reCalculatePadding adds on each side when there is room, shrunk as the visible area
     * nears minVisibleAreaSize.
     */
    private int defaultDeltaPadding;
    /**
     * Visible height at or below which element mode zooms to the start/end span instead of fitting
     * the elements.
     */
    private int smallScreenMinVisibleHeight;

    /**
     * All four sizes are read once here in pixels through getDimensionPixelOffset.
     */
    public BestView(Context context, Map map) {
        this.mMap = map;
        this.defaultDeltaPadding = context.getResources().getDimensionPixelOffset(R.dimen.oc_map_maker_screen_padding_default);
        this.minVisibleAreaSize = context.getResources().getDimensionPixelOffset(R.dimen.oc_map_min_visible_area);
        this.defaultDeltaPaddingForElement = context.getResources().getDimensionPixelOffset(R.dimen.oc_map_maker_screen_padding_default_for_element);
        this.smallScreenMinVisibleHeight = context.getResources().getDimensionPixelOffset(R.dimen.oc_map_small_screen_min_visible_area);
    }

    /**
     * 重置地图
     */
    public void refreshBestView(final BestViewModel model) {
        // A null model changes nothing: no padding is set and no animation starts.
        if (model == null) {
            return;
        }
        mPadding = model.padding;
        // Math.abs makes a negative side count as a margin, e.g. left -20 with a 16 px element
        // margin gives 36; a missing padding gives just the margin on every side.
        int left = mPadding != null ? Math.abs(mPadding.left) + defaultDeltaPaddingForElement : defaultDeltaPaddingForElement;
        int top = mPadding != null ? Math.abs(mPadding.top) + defaultDeltaPaddingForElement : defaultDeltaPaddingForElement;
        int right = mPadding != null ? Math.abs(mPadding.right) + defaultDeltaPaddingForElement : defaultDeltaPaddingForElement;
        int bottom = mPadding != null ? Math.abs(mPadding.bottom) + defaultDeltaPaddingForElement : defaultDeltaPaddingForElement;
        LogHelper.d(TAG, "reset map best view =>> " + model);

        // Applied before the builders run, because some of them replace it with their own padding.
        setMapPadding(left, top, right, bottom);
        LatLng zoomCenter = null;
        if (model.zoomCenter != null) {
            zoomCenter = new LatLng(model.zoomCenter.latitude, model.zoomCenter.longitude);
        }
        CameraUpdate cameraUpdate;
        // Priority is includes first, then tags, then center/zoom; model.tags is read without a
        // null check, so it must be non-null whenever includes is empty.
        if (model.includes != null && !model.includes.isEmpty()) {
            //根据参数中的四个值来重新计算边距
            MapOptimalStatusOptions.Padding originPadding = getPadding(left, top, right, bottom);
            // Only this branch uses the re-tuned padding; the tags branch below gets the plain
            // widened values.
            MapOptimalStatusOptions.Padding mPaddingCal = reCalculatePadding(originPadding);
            LogHelper.e(TAG, "latlng reset map left : " + mPaddingCal.left + " top " + mPaddingCal.top + " right " + mPaddingCal.right + " bottom " + mPaddingCal.bottom);

            // Converts each RideLatLng to a map LatLng, keeping list order and duplicates.
            List<LatLng> latlngs = new ArrayList<>();
            for (RideLatLng mRideLatLng : model.includes) {
                LatLng latLng = new LatLng(mRideLatLng.latitude, mRideLatLng.longitude);
                latlngs.add(latLng);
            }
            cameraUpdate = createBoundsRectCameraUpdate(model.ignoreZoomLevel, zoomCenter, latlngs, model.isCalculateCenterZoom,
                    mPaddingCal.left, mPaddingCal.top, mPaddingCal.right, mPaddingCal.bottom);
        } else if (!model.tags.isEmpty()) {
            cameraUpdate = createElementCameraUpdate(model, left, top, right, bottom);
        } else {
            // Returns null when there is no zoom center and the zoom level is not positive; that
            // null is passed on to animateCamera unchanged.
            cameraUpdate = createZoomLevelCameraUpdate(zoomCenter, model.zoomLevel);
        }

        // A non-positive duration becomes 10 and is written back into the caller's model.
        if (model.mapAnimationDuration <= 0) {
            model.mapAnimationDuration = 10;
        }

        if (mMap != null) {
            // Only onFinish reaches the model's callback; an interrupted animation calls onCancel,
            // which does nothing, so the callback is not fired.
            mMap.animateCamera(cameraUpdate, model.mapAnimationDuration, new Map.CancelableCallback() {
                @Override
                public void onFinish() {
                    if (model.animationCallback != null) {
                        model.animationCallback.onAnimFinish();
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    private void setMapPadding(int left, int top, int right, int bottom) {
        if (mMap != null) {
            mMap.setPadding(left, top, right, bottom);
        }
    }

    /**
     * Packs four side values into a Padding so reCalculatePadding can adjust them as one object.
     */
    private MapOptimalStatusOptions.Padding getPadding(int left, int top, int right, int bottom) {
        MapOptimalStatusOptions.Padding padding = new MapOptimalStatusOptions.Padding();
        padding.left = left;
        padding.top = top;
        padding.right = right;
        padding.bottom = bottom;
        return padding;
    }

    /**
     * Gathers the elements of each tag's group, skipping tags with no group; a tag listed twice
     * adds its elements twice. Note that the bounds call below takes its sides as left, right,
     * top, bottom, not in setPadding order.
     */
    public CameraUpdate createElementCameraUpdate(BestViewModel model, int left, int top, int right, int bottom) {
        ArrayList<IMapElement> mapElements = new ArrayList<>();
        for (String each : model.tags) {
            ArrayList<IMapElement> iMapElements = mMap.getElementGroup(each); // 获得对应的 Group
            if (iMapElements != null) {
                mapElements.addAll(iMapElements);
            }
        }

        int mapHeight = mMap.getHeight();
        int mapWidth = mMap.getWidth();
        // Only the height decides the small-screen case; the width computed next is used only in
        // that calculation.
        int visibleHeightTmp = mapHeight - (top + bottom);
        int visibleWidthTmp = mapWidth - (left + right);
        LogHelper.e(TAG, "IMapElements left " + left + " top " + top + " right " + right + " bottom " + bottom);
        // Both start and end points are required; without them a short screen still falls through
        // to fitting the elements. Example: map 1000 high with top 300 and bottom 500 leaves 200,
        // so a threshold of 240 takes this path.
        if (model.startAdrHMLatLng != null && model.endAdrHMLatLng != null
                    && (visibleHeightTmp <= smallScreenMinVisibleHeight)) {
            // 如果小于最小间距值，采用不同的定制间距
                    LatLng startAdrLatLng = new LatLng(model.startAdrHMLatLng.latitude, model.startAdrHMLatLng.longitude);
                    LatLng endAdrLatLng = new LatLng(model.endAdrHMLatLng.latitude, model.endAdrHMLatLng.longitude);
                    // Zoom that fits the start and end points inside the padded rectangle, sides
                    // given as left, right, top, bottom.
                    float zoomTmp = mMap.calculateZoomToSpanLevel(
                            left, right, top, bottom, startAdrLatLng, endAdrLatLng);
                    LogHelper.e(TAG, "IMapElements ... visibleAreaHeight = " + visibleHeightTmp + " level " + zoomTmp);
                    // Adds the element margin to the top and subtracts it from the bottom, which
                    // moves the visible window down by that margin without changing its height.
                    setMapPadding(left + defaultDeltaPaddingForElement, top + defaultDeltaPaddingForElement, right + defaultDeltaPaddingForElement, bottom - defaultDeltaPaddingForElement);

                    // Midpoint is a plain average of latitudes and longitudes, unlike the
                    // spherical average in calculateCenter; the zoom is backed off one level, e.g.
                    // 14.3 becomes 13.3.
                    LatLng mapLatLngCenter = new LatLng((model.startAdrHMLatLng.latitude + model.endAdrHMLatLng.latitude) / 2,
                            (model.startAdrHMLatLng.longitude + model.endAdrHMLatLng.longitude) / 2);
                    LogHelper.e(TAG, "small screen...");
                    return CameraUpdateFactory.newLatLngZoom(mapLatLngCenter, zoomTmp - 1);

        }
        return CameraUpdateFactory.newLatLngBoundRect(mapElements,
                left, right, top, bottom);
    }


    /**
     * With a center, it frames a box symmetric about that center; without one, it either fits the
     * bounds directly or, on a short visible area, centers on the points' spherical mean.
     */
    private CameraUpdate createBoundsRectCameraUpdate(boolean ignoreZoomLevel, LatLng centerLatLng, List<LatLng> latLngs, boolean isCalculateCenterZoom,
                                                      int left, int top, int right, int bottom) {
        CameraUpdate cameraUpdate = null;
        if (centerLatLng != null) {//如果centerLatLng有值，则根据对称计算bounds
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < latLngs.size(); i++) {
                builder.include(latLngs.get(i));
            }
            LatLngBounds bounds = builder.build();
            LatLng southwest = bounds.southwest;
            LatLng northeast = bounds.northeast;

            // 求bounds两角关于中心点的对称点，取包含全部点的最大范围
            LatLng southwestSymmetry = MapUtils.getSymmetry(southwest, centerLatLng);
            LatLng northeastSymmetry = MapUtils.getSymmetry(northeast, centerLatLng);
            // 取最小值
            double southwestLat = MapUtil.min(southwest.latitude, southwestSymmetry.latitude, northeast.latitude, northeastSymmetry.latitude);
            double southwestLng = MapUtil.min(southwest.longitude, southwestSymmetry.longitude, northeast.longitude, northeastSymmetry.longitude);
            // 取最大值
            double northeastLat = MapUtil.max(southwest.latitude, southwestSymmetry.latitude, northeast.latitude, northeastSymmetry.latitude);
            double northeastLng = MapUtil.max(southwest.longitude, southwestSymmetry.longitude, northeast.longitude, northeastSymmetry.longitude);
            southwest = new LatLng(southwestLat, southwestLng);
            northeast = new LatLng(northeastLat, northeastLng);

            // Zoom needed to show the symmetric box inside the padded rectangle.
            float zoom = mMap.calculateZoomToSpanLevel(
                    left, right, top, bottom, southwest, northeast);
            // Lifts a small zoom to 15 plus its fractional part plus 0.5, e.g. 12.3 becomes 15 -
            // 12 + 12.3 + 0.5 = 15.8, so the result lies in [15.5, 16.5). Zooms of 15 or more, or
            // any zoom when ignoreZoomLevel is set, are kept.
            if (zoom < DEFAULT_ZOOM_LEVEL && !ignoreZoomLevel) {
                zoom = DEFAULT_ZOOM_LEVEL - (int) Math.floor(zoom) + zoom + 0.5f;
            }
            // The camera is placed on the given center, not on the middle of the bounds.
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(centerLatLng, zoom);
        } else {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < latLngs.size(); i++) {
                builder.include(latLngs.get(i));
            }
            int mapHeight = mMap.getHeight();
            int visibleHeightTmp = mapHeight - (top + bottom);
            // top and bottom here are the values from reCalculatePadding; this path needs the
            // caller's flag as well as a visible height no more than minVisibleAreaSize after both
            // defaultDeltaPadding margins are taken away.
            if (isCalculateCenterZoom && visibleHeightTmp - defaultDeltaPadding * 2 <= minVisibleAreaSize) {
                LogHelper.e(TAG, "mapHeight " + mapHeight + " visibleHeight " + visibleHeightTmp + " " + (visibleHeightTmp - defaultDeltaPadding * 2 <= minVisibleAreaSize));
                LatLng centerLatLng2 = this.calculateCenter(latLngs);
                //算中心点，然后根据关于中心点对称的范围计算zoom级别
                LatLngBounds bounds = builder.build();
                List<LatLng> boundsLatLng = this.calculateZoom(bounds, centerLatLng2);
                float zoom = mMap.calculateZoomToSpanLevel(left, right, top, bottom, boundsLatLng.get(0), boundsLatLng.get(1));
                LogHelper.e(TAG, "level 111111111 ==> " + zoom);
                // Keeps the fraction above 15 and then nudges it by half a level. 13.7 gives 15.7,
                // which is over 15.5, so it becomes 15.2. 13.2 gives 15.2, so it becomes 15.7.
                // Results stay within [15.0, 16.0].
                if (zoom < DEFAULT_ZOOM_LEVEL) {
                    zoom = DEFAULT_ZOOM_LEVEL - (int) Math.floor(zoom) + zoom;
                    if (zoom > 15.5f) {
                        zoom = zoom - 0.5f;
                    } else {
                        zoom = zoom + 0.5f;
                    }
                }
                // Moves the visible window down by twice minVisibleAreaSize without changing its
                // height; bottom can go negative. The padding is set on the map directly,
                // replacing the one refreshBestView applied.
                top = top + 2 * minVisibleAreaSize;
                bottom = bottom - 2 * minVisibleAreaSize;
                LogHelper.e(TAG, "level 222222222 ==> " + zoom);
                mMap.setPadding(left, top, right, bottom);
                cameraUpdate = CameraUpdateFactory.newLatLngZoom(centerLatLng2, zoom);
            } else {
                LatLngBounds bounds = builder.build();
                // Sides are given as left, right, top, bottom.
                cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(bounds, left, right, top, bottom);
            }
        }

        return cameraUpdate;
    }

    /**
     * Reflects both bounds corners through the center and returns the box covering all four
     * points. Example: latitudes 10 to 12 with a center at 10.5 reflect to 11 and 9, giving 9 to
     * 12.
     */
    private List<LatLng> calculateZoom(LatLngBounds bounds, LatLng centerLatLng) {
        List<LatLng> boundLatlng = new ArrayList<>();
        LatLng southwest = bounds.southwest;
        LatLng northeast = bounds.northeast;

        // 求bounds两角关于中心点的对称点，取包含全部点的最大范围
        LatLng southwestSymmetry = MapUtils.getSymmetry(southwest, centerLatLng);
        LatLng northeastSymmetry = MapUtils.getSymmetry(northeast, centerLatLng);
        // 取最小值
        double southwestLat = MapUtil.min(southwest.latitude, southwestSymmetry.latitude, northeast.latitude, northeastSymmetry.latitude);
        double southwestLng = MapUtil.min(southwest.longitude, southwestSymmetry.longitude, northeast.longitude, northeastSymmetry.longitude);
        // 取最大值
        double northeastLat = MapUtil.max(southwest.latitude, southwestSymmetry.latitude, northeast.latitude, northeastSymmetry.latitude);
        double northeastLng = MapUtil.max(southwest.longitude, southwestSymmetry.longitude, northeast.longitude, northeastSymmetry.longitude);
        southwest = new LatLng(southwestLat, southwestLng);
        northeast = new LatLng(northeastLat, northeastLng);

        // Callers rely on index 0 being southwest and index 1 northeast.
        boundLatlng.add(southwest);
        boundLatlng.add(northeast);

        return boundLatlng;
    }

    //根据latlngs计算出一个中间点
    private LatLng calculateCenter(List<LatLng> latLngs) {
        // Averages the points as unit vectors on a sphere, so points on either side of the
        // antimeridian (179 and -179) meet near 180 rather than 0.
        double PI = Math.PI;
        int len = latLngs.size();
        LatLng latLng;
        double x = 0, y = 0, z = 0;
        for (int i = 0; i < len; i++) {
            latLng = latLngs.get(i);
            double latitude = latLng.latitude * PI / 180;
            double longitude = latLng.longitude * PI / 180;
            x += Math.cos(latitude) * Math.cos(longitude);
            y += Math.cos(latitude) * Math.sin(longitude);
            z += Math.sin(latitude);
        }
        // An empty list makes len zero, and 0/0 turns every coordinate of the result into NaN.
        x /= len;
        y /= len;
        z /= len;
        double centralLongitude = Math.atan2(y, x);
        double centralSquareRoot = Math.sqrt(x * x + y * y);
        // The latitude comes from the vector's height over its horizontal length, and the result
        // is converted back to degrees.
        double centralLatitude = Math.atan2(z, centralSquareRoot);
        return new LatLng(centralLatitude * 180 / PI, centralLongitude * 180 / PI);
    }


    private CameraUpdate createZoomLevelCameraUpdate(LatLng centerLatLng, float zoomLevel) {
        CameraUpdate cameraUpdate = null;
        // A non-positive level uses the default zoom around the center; with no center it returns
        // null.
        if (zoomLevel <= 0) {
            if (centerLatLng != null) {
                cameraUpdate = CameraUpdateFactory.newLatLngZoom(centerLatLng, DEFAULT_ZOOM_LEVEL);
            }
        } else {
            if (centerLatLng != null) {
                cameraUpdate = CameraUpdateFactory.newLatLngZoom(centerLatLng, zoomLevel);
            } else {
                // Without a center the zoom changes and the current map center stays.
                cameraUpdate = CameraUpdateFactory.zoomTo(zoomLevel);
            }
        }
        return cameraUpdate;
    }

    /**
     * @param deltaPaddingOld 要计算的四条边的距离
     * @return 调整后的padding
     * 根据可见区域大小自动调整padding
     */
    private MapOptimalStatusOptions.Padding reCalculatePadding(MapOptimalStatusOptions.Padding deltaPaddingOld) {
        //算后之padding
        MapOptimalStatusOptions.Padding padding = new MapOptimalStatusOptions.Padding(deltaPaddingOld);

        LogHelper.e(TAG, "------------------ reCalculatePadding ------------------");
        LogHelper.e(TAG, "reCalculatePadding assembleCameraUpdate" + " minVisibleAreaSize "
                + minVisibleAreaSize + " padding(计算前) -> " + padding);

        // Map size is read on each call, so a map with no size yet gives a negative visible area
        // and takes the first branch below.
        int mapHeight = mMap.getHeight();
        int mapWidth = mMap.getWidth();
        int visibleHeightTmp = mapHeight - (padding.top + padding.bottom);
        int visibleWidthTmp = mapWidth - (padding.left + padding.right);

        LogHelper.e(TAG, "reCalculatePadding -> visibleAreaHeight=" + visibleHeightTmp);
        LogHelper.e(TAG, "reCalculatePadding -> visibleAreaWidth=" + visibleWidthTmp);

        // Height is handled in three cases. Case one covers an area already at or below the
        // minimum: both paddings shrink by half the shortfall. Example: 100 visible with a minimum
        // of 300 takes 100 off each side, which leaves 300; paddings may go negative.
        if (visibleHeightTmp <= minVisibleAreaSize) {
            padding.top = padding.top - (minVisibleAreaSize - visibleHeightTmp) / 2;
            padding.bottom = padding.bottom - (minVisibleAreaSize - visibleHeightTmp) / 2;
        } else if (visibleHeightTmp - defaultDeltaPadding * 2 <= minVisibleAreaSize) {
            // Case two has room for the minimum but not for both full margins. Each side gets
            // defaultDeltaPadding minus half the overshoot. Example: visible 400, minimum 300,
            // margin 100 gives an overshoot of (300 + 200 - 400) = 100, so 50 is added to each
            // side and 300 stays visible. Integer division may leave one pixel over.
            padding.top = (padding.top + (defaultDeltaPadding
                    - ((minVisibleAreaSize + defaultDeltaPadding * 2) - visibleHeightTmp) / 2));

            padding.bottom = (padding.bottom + (defaultDeltaPadding
                    - ((minVisibleAreaSize + defaultDeltaPadding * 2) - visibleHeightTmp) / 2));
        } else {
            // Case three has ample room, and the full margin is added on both sides.
            padding.top = padding.top + defaultDeltaPadding;
            padding.bottom = padding.bottom + defaultDeltaPadding;
        }

        // Width follows the same three cases, applied to left and right.
        if (visibleWidthTmp <= minVisibleAreaSize) {
            padding.left = padding.left - (minVisibleAreaSize - visibleWidthTmp) / 2;
            padding.right = padding.right - (minVisibleAreaSize - visibleWidthTmp) / 2;
        } else if (visibleWidthTmp - defaultDeltaPadding * 2 <= minVisibleAreaSize) {
            padding.left = padding.left + (defaultDeltaPadding
                    - ((minVisibleAreaSize + defaultDeltaPadding * 2) - visibleWidthTmp) / 2);

            padding.right = padding.right + (defaultDeltaPadding
                    - ((minVisibleAreaSize + defaultDeltaPadding * 2) - visibleWidthTmp) / 2);
        } else {
            padding.left = padding.left + defaultDeltaPadding;
            padding.right = padding.right + defaultDeltaPadding;
        }

        LogHelper.e(TAG, "reCalculatePadding assembleCameraUpdate" + " padding(计算后) -> " + padding);
        LogHelper.e(TAG, "----------------------------------------------------------");

        // Returns the adjusted Padding; refreshBestView uses it only for the camera update, and
        // the map keeps the unadjusted padding set earlier.
        return padding;
    }

}
