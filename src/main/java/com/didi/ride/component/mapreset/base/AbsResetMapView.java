/*
 * Turns a MapResetState into a camera move on the map, and owns the reset button that starts one.
 * showStatus first sets the map padding from screenPadding plus the state's mapLocation. It then
 * picks one of three camera builders: explicit points, map elements found by marker tags (with a
 * separate Google path), or a plain center and zoom. The first render and full-screen resets move
 * the camera at once; other updates go through moveCameraWithCallback. Subclasses supply the
 * layout, the button, the sizes used for padding and visible-area limits, and the auto-zoom
 * adjustment; the sizes are read once in the constructor.
 */
package com.didi.ride.component.mapreset.base;

import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.biz.map.toggle.MapToggle;
import com.didi.common.map.Map;
import com.didi.common.map.MapProjection;
import com.didi.common.map.MapVendor;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MapPolyline;
import com.didi.common.map.model.ScreenOffset;
import com.didi.ride.base.map.MapViewport;
import com.didi.ride.util.MapUtil2;
import com.didi.sdk.util.FastClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图复位-公共View组件
 */
public abstract class AbsResetMapView implements ResetMapView {
    protected Context context;
    protected LayoutInflater inflater;
    protected MapToggle bizContext;
    protected Map map;

    protected View rootView;
    protected ImageView imageView;
    /**
     * Last mapLocation received in showStatus; when it is null, only screenPadding is applied.
     */
    protected MapViewport.MapPadding padding;

    protected ResetMapListener listener;

    private int edgePadding; // 边缘留白
    private int minVisibleArea; // 最小可视区域
    private int screenPadding; // 屏幕边距
    private int smallScreenMinVisibleArea; // 小屏手机最小可视区域
    /**
     * True until the first showStatus, so the very first positioning is an immediate move.
     */
    private boolean firstRender = true;

    public AbsResetMapView(Context context, MapToggle bizContext, Map map) {
        this.context = context;
        this.bizContext = bizContext;
        this.map = map;
        this.inflater = LayoutInflater.from(context);
        // setupView runs before the size getters below, so createView and findImageView must not
        // rely on edgePadding or the other sizes, which are still 0 at that point.
        setupView();

        // These abstract getters are called from this constructor, before any subclass field
        // initialisers run, so overrides should depend only on the Context.
        edgePadding = getEdgePadding(context);
        minVisibleArea = getMinVisibleArea(context);
        screenPadding = getScreenPadding(context);
        smallScreenMinVisibleArea = getSmallScreenMinVisibleArea(context);
    }

    private void setupView() {
        rootView = createView(inflater);
        // findImageView must return a non-null view, because a click listener is set on it
        // immediately.
        imageView = findImageView(rootView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps within the FastClickUtils interval are dropped.
                if (FastClickUtils.isFastClick()) {
                    return;
                }

                if (listener != null) {
                    // onPreReset always comes before onResetClick, so work done in onPreReset
                    // happens before the reset.
                    listener.onPreReset();
                    listener.onResetClick();
                }
            }
        });
    }


    @Override
    public void setListener(ResetMapListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void showStatus(MapResetState mapResetState) {
        this.padding = mapResetState.mapLocation;

        // Each side is screenPadding plus the matching mapLocation side: with screenPadding 20 and
        // padding.left 30, left is 50, and without a mapLocation all four sides are 20.
        int left = this.padding != null ? screenPadding + this.padding.left : screenPadding;
        int top = this.padding != null ? screenPadding + this.padding.top : screenPadding;
        int right = this.padding != null ? screenPadding + this.padding.right : screenPadding;
        int bottom = this.padding != null ? screenPadding + this.padding.bottom : screenPadding;

        // The map already has this padding when the camera update is built and moved; the
        // small-screen and fitBounds branches may overwrite it afterwards.
        applyPadding(left, top, right, bottom);

        CameraUpdate cameraUpdate = null;

        // Explicit points take priority over marker tags, and tags over center and zoom; markerIds
        // must be non-null when points is null or empty, because it is dereferenced without a
        // check.
        if (mapResetState.points != null && !mapResetState.points.isEmpty()) {
            // Only the points branch passes through adjustPadding; the tag branches receive the
            // raw left, top, right and bottom.
            MapViewport.MapPadding adjustedPadding = adjustPadding(createPadding(left, top, right, bottom));
            cameraUpdate = buildCameraUpdateForPoints(
                    mapResetState.center,
                    mapResetState.points,
                    mapResetState.autoZoom,
                    mapResetState.fitBounds,
                    adjustedPadding.left,
                    adjustedPadding.top, adjustedPadding.right, adjustedPadding.bottom);
        } else if (!mapResetState.markerIds.isEmpty()) {
            cameraUpdate = chooseCameraUpdate(mapResetState, left, top, right, bottom);
        } else {
            // This can be null when zoom is at most 0 and center is null; see
            // buildZoomCameraUpdate.
            cameraUpdate = buildZoomCameraUpdate(mapResetState.center, mapResetState.zoom);
        }

        // showAll or the first render moves the camera immediately; every other state goes through
        // moveCameraWithCallback with 250 and no callback.
        if (mapResetState.showAll || firstRender) {
            ResetMapUtils.moveCamera(map, cameraUpdate);
        } else {
            ResetMapUtils.moveCameraWithCallback(map, cameraUpdate, 250, null);
        }

        // Cleared after the first call whatever branch ran, including one with a null camera
        // update.
        firstRender = false;
    }

    /**
     * 设置地图padding
     */
    private void applyPadding(int left, int top, int right, int bottom) {
        if (map != null) {
            ResetMapUtils.setPadding(map, left, top, right, bottom);
        }
    }

    private MapViewport.MapPadding createPadding(int left, int top, int right, int bottom) {
        MapViewport.MapPadding mapPadding = new MapViewport.MapPadding();
        mapPadding.left = left;
        mapPadding.top = top;
        mapPadding.right = right;
        mapPadding.bottom = bottom;
        return mapPadding;
    }

    /**
     * 根据地图厂商选择构造最佳视野的CameraUpdate
     */
    private CameraUpdate chooseCameraUpdate(MapResetState state, int left, int top, int right, int bottom) {
        CameraUpdate cameraUpdate;
        // Google maps are fitted from marker positions and polyline points with route-aware
        // offsets; other vendors fit the map elements directly through newElementBounds.
        if (map.getMapVendor() == MapVendor.GOOGLE) {
            cameraUpdate = buildGoogleCameraUpdate(state, left, top, right, bottom);
        } else {
            cameraUpdate = buildDefaultCameraUpdate(state, left, top, right, bottom);
        }
        return cameraUpdate;
    }

    /**
     * 构造最佳视野的CameraUpdate
     */
    private synchronized CameraUpdate buildDefaultCameraUpdate(final MapResetState state, int left, int top, int right, int bottom) {
        CameraUpdate cameraUpdate;
        List<IMapElement> mapElements = new ArrayList<>();

        // A failure while collecting elements is printed, and the elements gathered so far are
        // still used.
        try {
            for (final String tag : state.markerIds) {

                // The location tag is skipped while there is no valid last location, so a location
                // marker without a valid fix does not enlarge the fitted area.
                if (TextUtils.equals(tag, "map_location_tag") && !isLocationAvailable()) {
                    continue;
                }

                ArrayList<IMapElement> elements = map.getElementsByTag(tag);
                // A tag with no elements contributes nothing.
                if (elements != null) {
                    mapElements.addAll(elements);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Visible height is the map height minus the vertical padding, for example 1200 - (300 +
        // 700) = 200; at or below smallScreenMinVisibleArea, the element fit is replaced by a zoom
        // around the state's preset bounds.
        int visibleHeight = map.getHeight() - (top + bottom);
        // Both boundsMin and boundsMax are required; if either is missing, the element fit is used
        // even on a small screen.
        if (state.boundsMin != null && state.boundsMax != null && visibleHeight <= smallScreenMinVisibleArea) {
            //此时的left right top bottom均是上面计算过的
            float z = map.calculateZoom(left, right, top, bottom, state.boundsMin, state.boundsMax);
            //更新上下左右的padding
            applyPadding(left + screenPadding,
                    top + screenPadding,
                    right + screenPadding,
                    bottom - screenPadding);
            // The center is the midpoint of boundsMin and boundsMax, so (30, 120) and (32, 122)
            // give (31, 121), and z - 1 sits one level farther out than the fit from
            // calculateZoom. In this case the map padding grows by screenPadding on left, top and
            // right, and shrinks by it on the bottom.
            cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng((state.boundsMin.latitude + state.boundsMax.latitude) / 2, (state.boundsMin.longitude + state.boundsMax.longitude) / 2), z - 1f);
        } else {
            // The argument order is left, right, top, bottom, unlike applyPadding's left, top,
            // right, bottom.
            cameraUpdate = CameraUpdateFactory.newElementBounds(mapElements, left, right, top, bottom);
        }

        return cameraUpdate;
    }

    /**
     * Collects every MapMarker position and MapPolyline point under the state's tags into one
     * bounds. A marker with extra points widens the padding by the screen distance its route adds;
     * if several markers have extra points, the last one found is used.
     */
    private CameraUpdate buildGoogleCameraUpdate(final MapResetState state, int left, int top, int right, int bottom) {
        CameraUpdate cameraUpdate;
        List<LatLng> points = new ArrayList<>();
        MapMarker userMarker = null;
        ScreenOffset screenOffset = null;//google地图查找最佳视野时使用
        for (final String tag : state.markerIds) {
            if (TextUtils.equals(tag, "map_location_tag")
                    && !isLocationAvailable()) {
                continue;
            }

            ArrayList<IMapElement> elements = map.getElementsByTag(tag);
            if (elements == null || elements.isEmpty()) {
                continue;
            }

            for (IMapElement element : elements) {
                // Other element types are ignored, so they do not affect the Google fit.
                if (element instanceof MapMarker) {
                    MapMarker marker = (MapMarker) element;
                    points.add(marker.getPosition());
                    if (marker.includesExtraPoints()) {
                        userMarker = marker;
                    }
                } else if (element instanceof MapPolyline) {
                    List<LatLng> polylinePoints = ((MapPolyline) element).getPoints();
                    if (polylinePoints != null) {
                        points.addAll(polylinePoints);
                    }
                }
            }
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (LatLng point : points) {
            if (point != null) {
                // Null marker positions and polyline points are skipped when building the bounds.
                builder.include(point);
            }
        }

        LatLngBounds bounds = builder.build();

        // Route offsets are only computed when some marker reported includesExtraPoints.
        if (userMarker != null) {
            screenOffset = calcRoutePadding(points, userMarker);
        }

        int mapHeight = map.getHeight();
        map.getWidth();
        int visibleHeight = mapHeight - (top + bottom);

        if (state.boundsMin != null && state.boundsMax != null && visibleHeight <= smallScreenMinVisibleArea) {
            //此时的left right top bottom均是上面计算过的
            float z = map.calculateZoom(left, right, top, bottom, state.boundsMin, state.boundsMax);
            //更新上下左右的padding
            applyPadding(left + screenPadding,
                    top + screenPadding,
                    right + screenPadding,
                    bottom - screenPadding);

            cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                    new LatLng(
                            (state.boundsMin.latitude + state.boundsMax.latitude) / 2,
                            (state.boundsMin.longitude + state.boundsMax.longitude) / 2)
                    , z - 1f);
        } else {
            // This takes two passes because calcRoutePadding measures pixel distances with the
            // current projection. The camera is first moved to an estimate and the map refreshed.
            // The offsets are then measured again from that viewport, and the final update is
            // built from them. The first move happens here, before showStatus makes its own move.
            if (screenOffset != null) {
                cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(
                        bounds,
                        screenOffset.left + left,
                        screenOffset.right + right,
                        screenOffset.top + top,
                        screenOffset.bottom + bottom);

                ResetMapUtils.moveCamera(map, cameraUpdate);
                map.refresh();

                screenOffset = calcRoutePadding(points, userMarker);

                cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(
                        bounds,
                        screenOffset.left + left,
                        screenOffset.right + right,
                        screenOffset.top + top,
                        screenOffset.bottom + bottom);
            } else {
                // Without a route marker, the bounds are fitted inside the plain padding.
                cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(bounds, left, right, top, bottom);
            }
        }
        return cameraUpdate;
    }

    /**
     * Returns, per side, how far in screen pixels the marker's extra points push the bounds beyond
     * the points alone, using the map's current projection. For example, if the points' southwest
     * corner projects to x 300 and the combined corner to x 180, left is 120; the int casts drop
     * fractions. With no extra points it returns a new, unfilled ScreenOffset.
     */
    private ScreenOffset calcRoutePadding(List<LatLng> points, MapMarker marker) {

        List<LatLng> routePoints = marker.getExtraPoints();
        if (null == routePoints || routePoints.isEmpty()) {
            return new ScreenOffset();
        }

        LatLngBounds.Builder builder1 = new LatLngBounds.Builder();
        LatLngBounds.Builder builder2 = new LatLngBounds.Builder();

        for (LatLng point : points) {
            if (null == point) {
                continue;
            }
            builder1.include(point);
            builder2.include(point);
        }

        for (LatLng point : routePoints) {
            if (null == point) {
                continue;
            }
            builder2.include(point);
        }

        LatLngBounds bounds1 = builder1.build();
        LatLngBounds bounds2 = builder2.build();
        ScreenOffset screenOffset = new ScreenOffset();

        MapProjection projection = map.getProjection();
        PointF point21 = projection.toScreenLocation(bounds2.southwest);
        PointF point22 = projection.toScreenLocation(bounds2.northeast);

        PointF point11 = projection.toScreenLocation(bounds1.southwest);
        PointF point12 = projection.toScreenLocation(bounds1.northeast);

        //左边
        screenOffset.left = (int) Math.abs(point21.x - point11.x);
        //上边
        screenOffset.top = (int) Math.abs(point22.y - point12.y);
        //右边
        screenOffset.right = (int) Math.abs(point22.x - point12.x);
        //下边
        screenOffset.bottom = (int) Math.abs(point21.y - point11.y);
        return screenOffset;
    }

    /**
     * 构造基于传入的点定位最佳视野的CameraUpdate
     */
    private CameraUpdate buildCameraUpdateForPoints(
            final LatLng center, final List<LatLng> points,
            boolean autoZoom, boolean fitBounds,
            int left, int top, int right, int bottom) {

        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        // With a center, the points' bounds are widened to also cover the reflectPoint results of
        // both corners about center, and that union is then zoomed around center or fitted. Points
        // must not contain null on this path.
        if (center != null) {
            for (int i = 0; i < points.size(); i++) {
                builder.include(points.get(i));
            }
            LatLngBounds bounds = builder.build();
            LatLng southwest = bounds.southwest;
            LatLng northeast = bounds.northeast;

            LatLng symmetryPoint = MapUtil2.reflectPoint(southwest, center);
            LatLng symmetryPoint2 = MapUtil2.reflectPoint(northeast, center);

            // Each edge is the extreme over the two corners and their two reflected points.
            double south = MapUtil2.min(new double[]{
                    southwest.latitude,
                    symmetryPoint.latitude,
                    northeast.latitude,
                    symmetryPoint2.latitude});

            double west = MapUtil2.min(new double[]{
                    southwest.longitude,
                    symmetryPoint.longitude,
                    northeast.longitude,
                    symmetryPoint2.longitude});

            double north = MapUtil2.max(new double[]{
                    southwest.latitude,
                    symmetryPoint.latitude,
                    northeast.latitude,
                    symmetryPoint2.latitude});

            double east = MapUtil2.max(new double[]{
                    southwest.longitude,
                    symmetryPoint.longitude,
                    northeast.longitude,
                    symmetryPoint2.longitude});

            LatLng southwest2 = new LatLng(south, west);
            LatLng northeast2 = new LatLng(north, east);

            LatLngBounds compBounds = new LatLngBounds(southwest2, northeast2);
            // autoZoom keeps center exactly, takes calculateZoom for the widened corners and
            // passes it through the subclass's adjustZoom; otherwise the widened bounds are fitted
            // into the padding rectangle.
            if (autoZoom) {
                float z = map.calculateZoom(left, right, top, bottom, southwest2, northeast2);
                z = adjustZoom(z);
                return CameraUpdateFactory.newLatLngZoom(center, z);
            } else {
                return CameraUpdateFactory.newLatLngBoundsRect(compBounds, left, right, top, bottom);
            }
        } else {
            // Without a center, null entries are skipped; the list is non-empty here because
            // showStatus only calls this method with a non-empty list.
            LatLngBounds.Builder notCenterBuilder = new LatLngBounds.Builder();
            if (null != points && points.size() > 0) {
                for (int i = 0; i < points.size(); i++) {
                    if (null != points.get(i)) {
                        notCenterBuilder.include(points.get(i));
                    }
                }
            }

            // fitBounds centers on the spherical mean of the points instead of the bounds
            // midpoint, widens the bounds around that mean with calcCornerPoints, and zooms to
            // fit.
            if (fitBounds) {
                LatLng compCenter = calcCenter(points);
                LatLngBounds bounds = notCenterBuilder.build();
                List<LatLng> cornerPoints = calcCornerPoints(bounds, compCenter);
                LatLng southWest = cornerPoints.get(0);
                LatLng northEast = cornerPoints.get(1);
                float z = map.calculateZoom(left, right, top, bottom, southWest, northEast);
                // The zoom is computed with the given padding, but the map padding is then set
                // with top raised and bottom lowered by twice minVisibleArea; a minVisibleArea of
                // 100 adds 200 to top and removes 200 from bottom.
                ResetMapUtils.setPadding(map, left, top + (minVisibleArea * 2), right, bottom - (minVisibleArea * 2));

                return CameraUpdateFactory.newLatLngZoom(compCenter, z);
            } else {
                // Without fitBounds, the bounds of the non-null points are fitted in the padding
                // rectangle.
                return CameraUpdateFactory.newLatLngBoundsRect(notCenterBuilder.build(), left, right, top, bottom);
            }

        }
    }

    /**
     * Applies the same widening as the center branch of buildCameraUpdateForPoints. It returns a
     * two-element list, southwest at index 0 and northeast at index 1, covering both bounds
     * corners and their reflectPoint results about center.
     */
    private List<LatLng> calcCornerPoints(LatLngBounds bounds, LatLng center) {
        List<LatLng> cornerPoints = new ArrayList<>();

        LatLng southwest = bounds.southwest;
        LatLng northeast = bounds.northeast;

        LatLng symmetryPoint = MapUtil2.reflectPoint(southwest, center);
        LatLng symmetryPoint2 = MapUtil2.reflectPoint(northeast, center);

        double south = MapUtil2.min(new double[]{
                southwest.latitude,
                symmetryPoint.latitude,
                northeast.latitude,
                symmetryPoint2.latitude});

        double west = MapUtil2.min(new double[]{
                southwest.longitude,
                symmetryPoint.longitude,
                northeast.longitude,
                symmetryPoint2.longitude});

        double north = MapUtil2.max(new double[]{
                southwest.latitude,
                symmetryPoint.latitude,
                northeast.latitude,
                symmetryPoint2.latitude});

        double east = MapUtil2.max(new double[]{
                southwest.longitude,
                symmetryPoint.longitude,
                northeast.longitude,
                symmetryPoint2.longitude});

        LatLng southwest2 = new LatLng(south, west);
        LatLng northeast2 = new LatLng(north, east);

        cornerPoints.add(southwest2);
        cornerPoints.add(northeast2);

        return cornerPoints;
    }

    /**
     * Spherical mean: each point becomes a unit vector, the vectors are averaged, and the average
     * is turned back into latitude and longitude. For example, (0, 0) and (0, 90) give (1, 0, 0)
     * and (0, 1, 0), averaging to (0.5, 0.5, 0), so the result is (0, 45). Longitudes 179 and -179
     * average to ±180, not 0. Requires a non-empty list of non-null points.
     */
    private LatLng calcCenter(List<LatLng> points) {
        int total = points.size();
        double X = 0, Y = 0, Z = 0;
        for (LatLng point : points) {
            double lat, lon, x, y, z;
            lat = point.latitude * Math.PI / 180;
            lon = point.longitude * Math.PI / 180;
            x = Math.cos(lat) * Math.cos(lon);
            y = Math.cos(lat) * Math.sin(lon);
            z = Math.sin(lat);
            X += x;
            Y += y;
            Z += z;
        }

        X = X / total;
        Y = Y / total;
        Z = Z / total;
        // atan2 gives longitude over the full circle, and latitude is the angle of Z above the
        // length of the equatorial component.
        double lon = Math.atan2(Y, X);
        double hyp = Math.sqrt(X * X + Y * Y);
        double lat = Math.atan2(Z, hyp);

        return new LatLng(lat * 180 / Math.PI, lon * 180 / Math.PI);
    }

    /**
     * 根据中心点和缩放级别构造CameraUpdate
     */
    private CameraUpdate buildZoomCameraUpdate(LatLng point, float zoom) {
        CameraUpdate cameraUpdate;
        // A zoom of 0 or less counts as unset: with a point the camera goes there at 18, and
        // without one the result is null. A positive zoom with no point only changes the zoom
        // level.
        if (zoom <= 0) {
            if (point != null) {
                cameraUpdate = CameraUpdateFactory.newLatLngZoom(point, 18f);
            } else {
                cameraUpdate = null;
            }
        } else {
            if (point != null) {
                cameraUpdate = CameraUpdateFactory.newLatLngZoom(point, zoom);
            } else {
                cameraUpdate = CameraUpdateFactory.zoomTo(zoom);
            }
        }
        return cameraUpdate;
    }

    /**
     * 修正视野边界值
     */
    private MapViewport.MapPadding adjustPadding(MapViewport.MapPadding mapPadding) {
        // Adjusts a new MapPadding built from the input, using minVisibleArea and edgePadding to
        // decide how much room stays free between top and bottom and between left and right.
        MapViewport.MapPadding padding = new MapViewport.MapPadding(mapPadding);
        //地图可视区域高度
        int height = map.getHeight();
        //地图可视区域宽度
        int width = map.getWidth();

        //上下可移动空间总和
        int vertical = padding.top + padding.bottom;
        //左右可移动空间总和
        int horizontal = padding.left + padding.right;

        //剩余高度是否不大于最小可视区域
        if (height - vertical <= minVisibleArea) {//可视区域特别小
            // Too little room: top and bottom each shrink by half the shortfall. Height 1000, top
            // plus bottom 800 and minVisibleArea 300 give a shortfall of 100, so each side loses
            // 50 and 300 remain. An odd shortfall leaves the area one pixel short through integer
            // division.
            int heightOffset = minVisibleArea - (height - vertical);
            padding.top -= heightOffset / 2;
            padding.bottom -= heightOffset / 2;
        } else if (height - vertical - 2 * edgePadding <= minVisibleArea) {//还是可以移动，但小于可移动最小区域
            // Room for the area but not for both margins: each side gets edgePadding minus half
            // the excess. Height 1000, top plus bottom 500, edgePadding 150 and minVisibleArea 300
            // give fix 100, so each side grows by 100 and 300 remain.
            int fix = (edgePadding * 2 + minVisibleArea) - (height - vertical);
            padding.top += edgePadding - (fix / 2);
            padding.bottom += edgePadding - (fix / 2);
        } else {
            // Enough room: both sides get the full edgePadding.
            padding.top += edgePadding;
            padding.bottom += edgePadding;
        }

        // Width follows the same three cases, using left and right.
        if (width - horizontal <= minVisibleArea) {
            padding.left -= (minVisibleArea - (width - horizontal)) / 2;
            padding.right -= (minVisibleArea - (width - horizontal)) / 2;
        } else if (width - horizontal - 2 * edgePadding <= minVisibleArea) {
            int fix = (edgePadding * 2 + minVisibleArea) - (width - horizontal);
            padding.left += edgePadding - (fix / 2);
            padding.right += edgePadding - (fix / 2);
        } else {
            padding.left += edgePadding;
            padding.right += edgePadding;
        }
        return padding;
    }

    /**
     * 获取边缘留白
     */
    public abstract int getEdgePadding(Context context);

    /**
     * 获取最小可视区域
     */
    public abstract int getMinVisibleArea(Context context);

    /**
     * 获取小屏手机最小可视区域
     */
    public abstract int getSmallScreenMinVisibleArea(Context context);

    /**
     * 调整缩放级别
     */
    public abstract float adjustZoom(float zoom);

    /**
     * 获取屏幕Padding
     */
    public abstract int getScreenPadding(Context context);

    /**
     * 创建布局
     *
     * @param inflater
     * @return 布局view
     */
    public abstract View createView(LayoutInflater inflater);

    /**
     * 获取复位按钮view
     *
     * @param rootView
     * @return 复位按钮view
     */
    public abstract ImageView findImageView(View rootView);

    /**
     * The location point counts as available once the last known location has coordinates.
     */
    private static boolean isLocationAvailable() {
        // This reads BizServices' last known location rather than requesting a new one.
        LocationInfo location = BizServices.getLocation().getLastLocation();
        return location != null && location.isValid();
    }
}
