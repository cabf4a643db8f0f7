/*
 * Moves the map camera so that a MarkerItem's content fits on screen. adjust sets the map padding
 * from elementPadding plus the item's own padding, then picks one of three camera builds: route
 * points (with the padding first reworked by reCalculatePadding), tagged element groups, or a
 * single position with an optional zoom. Some builds reset the map padding themselves, so the
 * padding in effect after the move can differ from the one adjust set first. The result is
 * animated with the item's priority, and its listener is told when the animation finishes.
 */
package com.quavinex.blackhorse.baseservice.impl.map.viewfit;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.MapUtils;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLngBounds;
import com.didi.ride.base.map.RideLatLng;
import com.quavinex.blackhorse.baseservice.impl.R;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil2;
import com.quavinex.blackhorse.baseservice.map.marker.MarkerItem;
import com.quavinex.blackhorse.baseservice.map.model.ViewportConfig.Padding;
import com.quavinex.blackhorse.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动调整地图展示区域
 */
public class MapViewAdjuster {
    /**
     * 地图屏幕默认padding
     */
    private int paddingDefault;
    /**
     * 地图元素默认padding
     */
    private int elementPadding;

    /**
     * 小屏展示地址区域维持的最小高度
     */
    private int smallScreenMinVisibleArea;

    /**
     * 地图屏幕可见区域最小高度
     */
    private int minVisibleArea;

    /**
     * 地图实例
     */
    private Map map;

    /**
     * 上一次能看到所有点的区域
     */
    private Padding bestPadding;

    /**
     * Sizes are read once from dimension resources as whole pixels; the padding and animation
     * calls are skipped when map is null.
     */
    public MapViewAdjuster(Context context, Map map) {
        this.map = map;
        paddingDefault = context.getResources().getDimensionPixelOffset(R.dimen.oc_map_maker_screen_padding_default);
        minVisibleArea = context.getResources().getDimensionPixelOffset(R.dimen.oc_map_min_visible_area);
        elementPadding = context.getResources().getDimensionPixelOffset(R.dimen.oc_map_maker_screen_padding_default_for_element);
        smallScreenMinVisibleArea = context.getResources().getDimensionPixelOffset(R.dimen.oc_map_small_screen_min_visible_area);
    }

    /**
     * 调整地图布局参数，使得所有点都能看到
     */
    public void adjust(final MarkerItem config) {
        if (config == null) {
            return;
        }
        // bestPadding is only stored here. Each config side is added as an absolute value, so a
        // negative side still widens the inset; for example, elementPadding 20 and config left -30
        // give left 50.
        bestPadding = config.padding;

        int left = elementPadding;
        int top = elementPadding;
        int right = elementPadding;
        int bottom = elementPadding;

        if (bestPadding != null) {
            left += Math.abs(bestPadding.left);
            top += Math.abs(bestPadding.top);
            right += Math.abs(bestPadding.right);
            bottom += Math.abs(bestPadding.bottom);
        }

        Logger.info("ResetMapView", "reset map best view =>> " + config);
        // The padding is applied before any camera update is built, so a branch below that sets
        // the padding again overrides this one.
        setPadding(left, top, right, bottom);

        LatLng currentPosition = null;
        if (config.position != null) {
            currentPosition = new LatLng(config.position.latitude, config.position.longitude);
        }

        // check points, then tags
        CameraUpdate cameraUpdate;
        // Route points take precedence over tag groups, which take precedence over a bare
        // position; only the route branch passes its padding through reCalculatePadding.
        if (config.points != null && !config.points.isEmpty()) {
            Padding rp = reCalculatePadding(buildPadding(left, top, right, bottom));
            Logger.debug("ResetMapView", "latlng reset map left : " + rp.left + " top " + rp.top + " right " + rp.right + " bottom " + rp.bottom);
            List<LatLng> routePoints = new ArrayList<>();
            for (RideLatLng routePoint : config.points) {
                routePoints.add(new LatLng(routePoint.latitude, routePoint.longitude));
            }
            cameraUpdate = buildRouteCameraUpdate(config.visible, currentPosition, routePoints, config.draggable, rp.left, rp.top, rp.right, rp.bottom);
        } else if (!config.tags.isEmpty()) {
            cameraUpdate = buildElementsCameraUpdate(config, left, top, right, bottom);
        } else {
            cameraUpdate = buildCameraUpdate(currentPosition, config.alpha);
        }


        // A non-positive priority is replaced by 10 and written back into the caller's config.
        if (config.priority <= 0) {
            config.priority = 10;
        }

        if (map != null) {
            // The listener is called only on finish; a cancelled animation reports nothing.
            map.animateCamera(cameraUpdate, config.priority, new Map.CancelableCallback() {
                @Override
                public void onFinish() {
                    if (config.listener != null) {
                        config.listener.onFinish();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }


    /**
     * The argument order here is left, top, right, bottom, unlike the factory and zoom-level calls
     * in this class, which take left, right, top, bottom.
     */
    private void setPadding(int left, int top, int right, int bottom) {
        if (map != null) {
            map.setPadding(left, top, right, bottom);
        }
    }


    private Padding buildPadding(int left, int top, int right, int bottom) {
        Padding padding = new Padding();
        padding.left = left;
        padding.top = top;
        padding.right = right;
        padding.bottom = bottom;
        return padding;
    }


    /**
     * Collects every element of each tagged group, skipping tags that have no group, and normally
     * fits the camera to their bounds. When both a start and an end position exist and the height
     * left between the paddings is at or below smallScreenMinVisibleArea, it instead resets the
     * map padding. It then zooms one level below the start-to-end span level, centred on the plain
     * average of their latitudes and longitudes. For example, a map height of 800 with top 300 and
     * bottom 300 leaves 200, which takes that path whenever smallScreenMinVisibleArea is 200 or
     * more.
     */
    public CameraUpdate buildElementsCameraUpdate(MarkerItem config, int left, int top, int right, int bottom) {
        ArrayList<IMapElement> elements = new ArrayList<>();
        for (String tag : config.tags) {
            ArrayList<IMapElement> mapElements = map.getElementGroup(tag);
            if (mapElements != null) {
                elements.addAll(mapElements);
            }
        }

        int mapHeight = map.getHeight();
        map.getWidth();

        int visibleAreaHeight = mapHeight - (top + bottom); // visibleHeight

        Logger.debug("ResetMapView", "IMapElements left " + left + " top " + top + " right " + right + " bottom " + bottom);
        if (config.startPosition != null && config.endPosition != null) {
            if (visibleAreaHeight <= smallScreenMinVisibleArea) {
                LatLng startPoint = new LatLng(config.startPosition.latitude, config.startPosition.longitude);
                LatLng endPoint = new LatLng(config.endPosition.latitude, config.endPosition.longitude);

                float level = map.calculateZoomToSpanLevel(left, right, top, bottom, startPoint, endPoint);

                Logger.debug("ResetMapView", "IMapElements ... visibleAreaHeight = " + visibleAreaHeight + " level " + level);
                setPadding(left + elementPadding, top + elementPadding, right + elementPadding, bottom - elementPadding);
                LatLng center = new LatLng((config.startPosition.latitude + config.endPosition.latitude) / 2, (config.startPosition.longitude + config.endPosition.longitude) / 2);
                Logger.debug("ResetMapView", "small screen...");

                return CameraUpdateFactory.newLatLngZoom(center, level - 1);
            }
        }
        return CameraUpdateFactory.newElementBoundsRect(elements, left, right, top, bottom);
    }

    /**
     * With a current position, the camera centres on that position at a zoom level that fits the
     * route box together with its mirrorPoint counterparts. Without one, it fits the plain route
     * bounds, unless the map is draggable and the height left after padding and twice
     * paddingDefault is at most minVisibleArea; in that case it centres on the route's spherical
     * mean.
     */
    private CameraUpdate buildRouteCameraUpdate(boolean visible, LatLng currentPosition, List<LatLng> routePoints, boolean draggable, int left, int top, int right, int bottom) {
        if (currentPosition != null) {
            LatLngBounds.Builder boundBuilder = new LatLngBounds.Builder();

            for (int i = 0; i < routePoints.size(); i++) {
                boundBuilder.include(routePoints.get(i));
            }

            LatLngBounds bounds = boundBuilder.build();

            LatLng sw = bounds.southwest;
            LatLng ne = bounds.northeast;


            // The corners and their mirrorPoint results with the current position are merged by
            // MapUtil2.min and max into one box, following the same steps as expandBounds.
            LatLng symmetric1 = MapUtils.mirrorPoint(sw, currentPosition);
            LatLng symmetric2 = MapUtils.mirrorPoint(ne, currentPosition);

            double south = MapUtil2.min(new double[]{sw.latitude, symmetric1.latitude, ne.latitude, symmetric2.latitude});
            double west = MapUtil2.min(new double[]{sw.longitude, symmetric1.longitude, ne.longitude, symmetric2.longitude});
            double north = MapUtil2.max(sw.latitude, symmetric1.latitude, ne.latitude, symmetric2.latitude);
            double east = MapUtil2.max(sw.longitude, symmetric1.longitude, ne.longitude, symmetric2.longitude);

            LatLng swFinal = new LatLng(south, west);
            LatLng neFinal = new LatLng(north, east);

            float level = map.calculateZoomToSpanLevel(left, right, top, bottom, swFinal, neFinal);

            // When visible is false and the fitted level is below 15, the integer part is raised
            // to 15 with the fraction kept, then 0.5 is added. For example, 12.3 becomes 15 - 12 +
            // 12.3 = 15.3, then 15.8; results lie between 15.5 and 16.5.
            if (level < 15 && !visible) {
                level = 15.0f - (int) Math.floor(level) + level;
                level += 0.5f;
            }

            return CameraUpdateFactory.newLatLngZoom(currentPosition, level);
        } else {
            LatLngBounds.Builder boundBuilder = new LatLngBounds.Builder();
            for (int i = 0; i < routePoints.size(); i++) {
                boundBuilder.include(routePoints.get(i));
            }

            int mapHeight = map.getHeight();
            int visibleAreaHeight = mapHeight - (top + bottom);

            // Only draggable maps with a cramped visible height take the centred path below; every
            // other case returns the plain bounds fit.
            boolean b = draggable && visibleAreaHeight - paddingDefault * 2 <= minVisibleArea;
            if (b) {
                Logger.debug("ResetMapView", "mapHeight " + mapHeight + " visibleHeight " + visibleAreaHeight + " " + b);
            } else {
                return CameraUpdateFactory.newLatLngBoundsRect(boundBuilder.build(), left, right, top, bottom);
            }


            // routePoints is non-empty here because adjust calls this method only when points
            // exist, so computeCenter never divides by zero.
            LatLng centerPoint = computeCenter(routePoints);

            List<LatLng> latLngList = expandBounds(boundBuilder.build(), centerPoint);

            float level = map.calculateZoomToSpanLevel(left, right, top, bottom, latLngList.get(0), latLngList.get(1));

            Logger.debug("ResetMapView", "level 111111111 ==> " + level);
            // Uses the same lift to 15 as above, but the half step goes down when the lifted value
            // exceeds 15.5, keeping the result within 15 to 16. For example, 12.3 gives 15.3 and
            // then 15.8, while 12.7 gives 15.7 and then 15.2.
            if (level < 15) {
                level = 15.0f - (int) Math.floor(level) + level;

                if (level > 15.5f) {
                    level -= 0.5f;
                } else {
                    level += 0.5f;
                }
            }

            int offset = minVisibleArea;
            Logger.debug("ResetMapView", "level 222222222 ==> " + level);
            // Overrides the padding set in adjust. The top grows and the bottom shrinks by twice
            // minVisibleArea, so the total vertical padding stays the same while the padded region
            // shifts down by that amount.
            map.setPadding(left, top + 2 * offset, right, bottom - 2 * offset);

            return CameraUpdateFactory.newLatLngZoom(centerPoint, level);
        }
    }

    /**
     * Returns south-west then north-east of the box spanning the bounds' corners and their
     * mirrorPoint results with the given point. The caller reads index 0 and index 1 in that
     * order.
     */
    private List<LatLng> expandBounds(LatLngBounds bounds, LatLng currentPosition) {
        List<LatLng> latLngList = new ArrayList<>();

        LatLng sw = bounds.southwest;
        LatLng ne = bounds.northeast;

        LatLng symmetric1 = MapUtils.mirrorPoint(sw, currentPosition);
        LatLng symmetric2 = MapUtils.mirrorPoint(ne, currentPosition);

        double south = MapUtil2.min(new double[]{sw.latitude, symmetric1.latitude, ne.latitude, symmetric2.latitude});
        double west = MapUtil2.min(new double[]{sw.longitude, symmetric1.longitude, ne.longitude, symmetric2.longitude});
        double north = MapUtil2.max(sw.latitude, symmetric1.latitude, ne.latitude, symmetric2.latitude);
        double east = MapUtil2.max(sw.longitude, symmetric1.longitude, ne.longitude, symmetric2.longitude);

        LatLng swFinal = new LatLng(south, west);
        LatLng neFinal = new LatLng(north, east);

        latLngList.add(swFinal);
        latLngList.add(neFinal);
        return latLngList;
    }

    /**
     * Averages the points as unit vectors on a sphere and converts the mean back to degrees, so
     * longitudes on both sides of the antimeridian do not cancel as a plain average would. For
     * example, (0, 0) and (0, 90) give vectors (1,0,0) and (0,1,0) with mean (0.5,0.5,0), so the
     * longitude is atan2(0.5, 0.5) = 45 and the latitude is 0.
     */
    private LatLng computeCenter(List<LatLng> points) {
        int point = points.size();
        double m_x = 0.0;
        double m_y = 0.0;
        double m_z = 0.0;
        /*
         * iterate through list of points, calculate x, y, z for each
         * point using degree to arc conversion
         */
        double lat;
        double lng;
        double x;
        double y;
        double z;

        for (LatLng data : points) {
            lat = data.latitude * Math.PI / 180;
            lng = data.longitude * Math.PI / 180;

            x = Math.cos(lat) * Math.cos(lng);
            y = Math.cos(lat) * Math.sin(lng);
            z = Math.sin(lat);

            m_x += x;
            m_y += y;
            m_z += z;

        }

        m_x /= point;
        m_y /= point;
        m_z /= point;

        double resultLng = Math.atan2(m_y, m_x);

        double resultLat = Math.atan2(m_z, Math.sqrt(m_x * m_x + m_y * m_y));

        double resultNewLat = resultLat * 180 / Math.PI;
        double resultNewLng = resultLng * 180 / Math.PI;

        return new LatLng(resultNewLat, resultNewLng);

    }

    /**
     * alpha is used as a zoom level. A non-positive alpha means zoom 15 at the position, or null
     * when there is no position. A positive alpha means that zoom at the position, or a zoom-only
     * change when there is no position.
     */
    private CameraUpdate buildCameraUpdate(LatLng currentPosition, float alpha) {
        if (alpha <= 0) {
            if (currentPosition != null) {
                return CameraUpdateFactory.newLatLngZoom(currentPosition, 15.0f);
            } else {
                return null;
            }
        }

        if (currentPosition != null) {
            return CameraUpdateFactory.newLatLngZoom(currentPosition, alpha);
        } else {
            return CameraUpdateFactory.zoomTo(alpha);
        }
    }


    /**
     * 重新计算上下左右的padding, 保证坐标的适合展示
     * <p>
     * 当展示面积不能满足pading，需重新计算pading的值
     *
     * @return 经过重新计算的pading
     */
    private Padding reCalculatePadding(Padding padding) {
        Padding assembleCameraUpdate = new Padding(padding);

        Logger.debug("ResetMapView", "------------------ reCalculatePadding ------------------");
        Logger.debug("ResetMapView", "reCalculatePadding assembleCameraUpdate minVisibleAreaSize " + minVisibleArea + " padding(计算前) -> " + assembleCameraUpdate);

        int mapHeight = map.getHeight();    // mapHeight
        int mapWidth = map.getWidth();  // mapWidth

        int paddingVerticalValue = assembleCameraUpdate.top + assembleCameraUpdate.bottom;
        int paddingHorizontalValue = assembleCameraUpdate.left + assembleCameraUpdate.right;

        int visibleAreaHeight = mapHeight - paddingVerticalValue; // visibleHeight
        int visibleAreaWidth = mapWidth - paddingHorizontalValue;// visibleWidth

        Logger.debug("ResetMapView", "reCalculatePadding -> visibleAreaHeight=" + visibleAreaHeight);
        Logger.debug("ResetMapView", "reCalculatePadding -> visibleAreaWidth=" + visibleAreaWidth);

        // Height and width are each handled by one of three cases. For example, with a map height
        // of 1000, top plus bottom of 900 and minVisibleArea 200, only 100 is left, so each side
        // drops by 50 and the height returns to 200. An odd shortfall loses one pixel to integer
        // division.
        if (visibleAreaHeight <= minVisibleArea) {
            // can not fit all routes because padding top & bottom value make visible area height
            // shorter than min visible area height.
            // 全部元素放不下
            // Top and bottom each shrink by half the shortfall, so the height grows back to
            // minVisibleArea.
            assembleCameraUpdate.top -= (minVisibleArea - visibleAreaHeight) / 2;
            assembleCameraUpdate.bottom -= (minVisibleArea - visibleAreaHeight) / 2;
        } else if (visibleAreaHeight - paddingDefault * 2 <= minVisibleArea) {
            // maybe can fit all routes but should reduce padding top & bottom to make a better
            // visible area.
            // 有可能能放下，但需要调整padding, 使展示面积最佳
            // (paddingDefault - (minVisibleArea + paddingDefault * 2 - visibleAreaHeight) /2) ----是原图paddingDefault 需要变化的临界差值。
            assembleCameraUpdate.top += (paddingDefault - (minVisibleArea + paddingDefault * 2 - visibleAreaHeight) / 2);
            assembleCameraUpdate.bottom += (paddingDefault - (minVisibleArea + paddingDefault * 2 - visibleAreaHeight) / 2);
        } else {
            // padding top & bottom value can be satisfied, only the default padding is added.
            // padding 足够, 只加默认padding
            assembleCameraUpdate.top += paddingDefault;
            assembleCameraUpdate.bottom += paddingDefault;
        }

        // left & right 配置同上
        if (visibleAreaWidth <= minVisibleArea) {
            assembleCameraUpdate.left -= (minVisibleArea - visibleAreaWidth) / 2;
            assembleCameraUpdate.right -= (minVisibleArea - visibleAreaWidth) / 2;
        } else if (visibleAreaWidth - paddingDefault * 2 <= minVisibleArea) {
            assembleCameraUpdate.left += (paddingDefault - (minVisibleArea + paddingDefault * 2 - visibleAreaWidth) / 2);
            assembleCameraUpdate.right += (paddingDefault - (minVisibleArea + paddingDefault * 2 - visibleAreaWidth) / 2);
        } else {
            assembleCameraUpdate.left += paddingDefault;
            assembleCameraUpdate.right += paddingDefault;
        }
        Logger.debug("ResetMapView", "reCalculatePadding assembleCameraUpdate padding(计算后) -> " + assembleCameraUpdate);
        Logger.debug("ResetMapView", "----------------------------------------------------------");
        return assembleCameraUpdate;
    }
}
