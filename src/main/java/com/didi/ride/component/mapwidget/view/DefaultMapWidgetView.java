/*
 * Shows three floating buttons over the map, forwards their clicks to a listener, and turns a
 * MapResetState into a camera move. applyResetInfo adds the state's padding to a default margin
 * and applies it to the map. It then picks one framing strategy: explicit points (optionally
 * around a center), existing marker groups, or a plain center and zoom. The camera moves instantly
 * on the first call or when showAll is set, and is animated otherwise. Marker framing differs by
 * map vendor: Google builds bounds from marker positions and polyline points, with a two-pass
 * correction for an anchor marker's extra points; other vendors fit the element groups directly.
 */
package com.didi.ride.component.mapwidget.view;

import android.content.Context;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.biz.map.toggle.MapToggle;
import com.didi.common.map.Map;
import com.didi.common.map.MapProjection;
import com.didi.common.map.MapVendor;
import com.didi.common.map.element.MapElement;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MapPolyline;
import com.didi.common.map.model.ScreenOffset;
import com.didi.ride.R;
import com.didi.ride.base.map.MapViewport;
import com.didi.ride.component.mapreset.base.MapResetState;
import com.didi.ride.component.mapreset.base.ResetMapUtils;
import com.didi.ride.util.MapUtil2;

import java.util.ArrayList;
import java.util.List;

public class DefaultMapWidgetView implements View.OnClickListener, MapWidgetView {

    /**
     * This is the animation duration handed to moveCameraWithCallback for every move that is
     * neither the first nor a showAll move.
     */
    private static final int AMP_DURATION = 250;

    protected MapToggle bizService;
    /**
     * Holds the padding from the most recent reset state and may be null; each applyResetInfo call
     * replaces it.
     */
    protected MapViewport.MapPadding padding;
    protected Map map;
    private Context context;

    /**
     * True until the first applyResetInfo call, so the initial framing jumps without animation.
     */
    private boolean firstUpdate = true;

    /**
     * Pixel sizes read from dimension resources in the constructor: a margin added on every side,
     * an extra element margin used by adjustPadding, the minimum span kept between paddings, and
     * the height limit below which marker framing falls back to boundsMin/boundsMax.
     */
    private int screenPaddingDefault;
    private int screenPaddingElement;
    private int minVisibleArea;
    private int smallScreenMinVisibleArea;

    private View rootView;
    private CardView customServiceButton;
    private CardView repairButton;
    private CardView resetButton;

    private OnButtonClickListener clickListener;
    private OnResetDoneListener resetDoneListener;

    /**
     * The map and the toggle come from BizServices user services. The layout is inflated without
     * attaching it to the parent, so the caller must add getView() itself. All three buttons route
     * their clicks to onClick.
     */
    public DefaultMapWidgetView(Context context, ViewGroup parent) {
        this.context = context;
        // 初始化业务服务类
        bizService = BizServices.getUser().getToggle();
        // 初始化地图容器
        this.map = BizServices.getUser().getMap();
        // 初始化视图
        rootView = LayoutInflater.from(context).inflate(R.layout.ride_map_widget_view, parent, false);
        customServiceButton = rootView.findViewById(R.id.ride_map_custom_service);
        repairButton = rootView.findViewById(R.id.ride_map_repair);
        resetButton = rootView.findViewById(R.id.ride_map_reset);
        customServiceButton.setOnClickListener(this);
        repairButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        screenPaddingDefault = context.getResources().getDimensionPixelOffset(R.dimen.ride_map_maker_screen_padding_default);
        minVisibleArea = context.getResources().getDimensionPixelOffset(R.dimen.ride_map_min_visible_area);
        screenPaddingElement = context.getResources().getDimensionPixelOffset(R.dimen.ride_map_maker_screen_padding_default_for_element);
        smallScreenMinVisibleArea = context.getResources().getDimensionPixelOffset(R.dimen.ride_map_small_screen_min_visible_area);
    }

    @Override
    public void setButtonClickListener(OnButtonClickListener buttonClickListener) {
        this.clickListener = buttonClickListener;
    }

    @Override
    public void setResetDoneListener(OnResetDoneListener listener) {
        this.resetDoneListener = listener;
    }

    @Override
    public int getViewHeight() {
        // Returns the laid-out height, which is 0 before the view has been measured and laid out.
        return rootView.getHeight();
    }

    @Override
    public void setButtonsVisible(boolean serviceVisible, boolean repairVisible, boolean resetVisible) {
        // false maps to GONE, so hidden buttons take no layout space.
        customServiceButton.setVisibility(toVisibility(serviceVisible));
        repairButton.setVisibility(toVisibility(repairVisible));
        resetButton.setVisibility(toVisibility(resetVisible));
    }

    @Override
    public void applyResetInfo(MapResetState resetInfo) {
        this.padding = resetInfo.mapLocation;

        // Example: a state padding left of 10 px and a default of 16 px give padLeft 26; with null
        // padding, every side is just the default.
        final int padLeft = padding != null ? padding.left + screenPaddingDefault : screenPaddingDefault;
        final int padTop = padding != null ? padding.top + screenPaddingDefault : screenPaddingDefault;
        final int padRight = padding != null ? padding.right + screenPaddingDefault : screenPaddingDefault;
        final int padBottom = padding != null ? padding.bottom + screenPaddingDefault : screenPaddingDefault;

        // 先重置地图的padding
        setMapPadding(padLeft, padTop, padRight, padBottom);

        // 分别判断以点为中心的、以点为聚焦的，以marker为聚焦的，以中心点+缩放级别的
        CameraUpdate cameraUpdate;
        // Points take priority over marker ids. Only this branch widens or narrows the padding
        // through adjustPadding; the map's own padding stays at the unadjusted values set just
        // above.
        if (resetInfo.points != null && !resetInfo.points.isEmpty()) {
            MapViewport.MapPadding padding = buildPadding(padLeft, padTop, padRight, padBottom);
            padding = adjustPadding(padding);
            cameraUpdate = buildCameraUpdateWithCenter(resetInfo.center, resetInfo.points, resetInfo.autoZoom, resetInfo.fitBounds, padding.left, padding.top, padding.right, padding.bottom);
        } else if (!resetInfo.markerIds.isEmpty()) {
            cameraUpdate = buildCameraUpdate(resetInfo, padLeft, padTop, padRight, padBottom);
        } else {
            // With neither points nor markers, only center and zoom are used; buildZoomUpdate
            // returns null when both are unset.
            cameraUpdate = buildZoomUpdate(resetInfo.center, resetInfo.zoom);
        }
        if (resetInfo.showAll || firstUpdate) {
            ResetMapUtils.moveCamera(map, cameraUpdate);
        } else {
            ResetMapUtils.moveCameraWithCallback(map, cameraUpdate, AMP_DURATION, null);
        }
        // Cleared after the first call, so every later non-showAll update animates.
        firstUpdate = false;
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored until a click listener has been set.
        if (clickListener == null) {
            return;
        }
        if (customServiceButton == view) {
            clickListener.onCustomServiceClick();
        } else if (resetButton == view) {
            clickListener.onResetClick();
            // The done callback fires right after onResetClick returns, within the same click.
            if (resetDoneListener != null) {
                resetDoneListener.onResetDone();
            }
        } else if (repairButton == view) {
            clickListener.onRepairClick();
        }
    }

    /**
     * 设置地图padding
     */
    private void setMapPadding(final int padLeft, final int padTop,
                               final int padRight, final int padBottom) {
        // A null map skips the padding; the camera builders still read map dimensions directly.
        if (map != null) {
            ResetMapUtils.setPadding(map, padLeft, padTop, padRight, padBottom);
        }
    }

    private MapViewport.MapPadding buildPadding(final int padLeft, final int padTop,
                                                final int padRight, final int padBottom) {
        MapViewport.MapPadding padding = new MapViewport.MapPadding();
        padding.left = padLeft;
        padding.top = padTop;
        padding.right = padRight;
        padding.bottom = padBottom;
        return padding;
    }

    private CameraUpdate buildCameraUpdate(MapResetState resetInfo, final int padLeft,
                                           final int padTop, final int padRight,
                                           final int padBottom) {
        // Google maps are framed from raw coordinates; other vendors fit the element objects
        // directly.
        if (map.getMapVendor() == MapVendor.GOOGLE) {
            return buildGoogleCameraUpdate(resetInfo, padLeft, padTop, padRight, padBottom);
        } else {
            return buildDefaultCameraUpdate(resetInfo, padLeft, padTop, padRight, padBottom);
        }
    }

    /**
     * Synchronized on this view. Elements are gathered from each listed group; the location group
     * is skipped when there is no valid location. An exception while gathering is printed, and
     * framing continues with whatever was collected before it.
     */
    private synchronized CameraUpdate buildDefaultCameraUpdate(MapResetState resetInfo,
                                                               final int padLeft, final int padTop,
                                                               final int padRight, final int padBottom) {
        List<IMapElement> markers = new ArrayList<>();
        try {
            for (String key : resetInfo.markerIds) {
                // 定位点不可用时跳过
                if (TextUtils.equals(key, "map_location_tag")
                    && !isLocationAvailable()) {
                    continue;
                }
                final ArrayList<IMapElement> markerItems = map.getElementGroup(key);
                if (markerItems != null) {
                    markers.addAll(markerItems);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: a 600 px map with padTop 250 and padBottom 200 leaves 150 px. If that is at or
        // below smallScreenMinVisibleArea and both bounds are set, the view centers on the bounds
        // instead of fitting the markers.
        int height = map.getHeight() - (padTop + padBottom);
        if (resetInfo.boundsMin != null && resetInfo.boundsMax != null
            && height <= smallScreenMinVisibleArea) {
            // The zoom that fits boundsMin to boundsMax is lowered by one level below. The map
            // padding grows by the default margin on the left, top and right and shrinks by it at
            // the bottom.
            float zoom = map.calculateZoomToSpanLevel(padLeft, padRight, padTop, padBottom, resetInfo.boundsMin,
                    resetInfo.boundsMax);
            // 地图可视范围增加四边间距
            setMapPadding(padLeft + screenPaddingDefault,
                    padTop + screenPaddingDefault,
                    padRight + screenPaddingDefault,
                    padBottom - screenPaddingDefault);
            // The target is the plain average of the two bounds' latitudes and longitudes.
            return CameraUpdateFactory.newLatLngZoom(new LatLng(
                            (resetInfo.boundsMin.latitude + resetInfo.boundsMax.latitude) / 2,
                            (resetInfo.boundsMin.longitude + resetInfo.boundsMax.longitude) / 2),
                    zoom - 1);
        } else {
            // Note the argument order for this factory: left, right, top, bottom.
            return CameraUpdateFactory.newElementsBounds(markers, padLeft, padRight, padTop, padBottom);
        }
    }

    private CameraUpdate buildGoogleCameraUpdate(MapResetState resetInfo,
                                                 final int padLeft, final int padTop,
                                                 final int padRight, final int padBottom) {
        // Collects positions of every marker and every polyline point from the listed groups; the
        // last anchor marker seen is kept for the inset correction.
        List<LatLng> pointList = new ArrayList<>();
        MapMarker anchorMarker = null;
        for (String key : resetInfo.markerIds) {
            // 定位点不可用时跳过
            if (TextUtils.equals(key, "map_location_tag")
                && !isLocationAvailable()) {
                continue;
            }
            final ArrayList<IMapElement> markerItems = map.getElementGroup(key);
            if (markerItems == null || markerItems.isEmpty()) {
                continue;
            }
            for (int i = 0; i < markerItems.size(); ++i) {
                if (markerItems.get(i) instanceof MapMarker) {
                    MapMarker marker = (MapMarker) markerItems.get(i);
                    pointList.add(marker.getPosition());
                    if ((marker.isAnchor())) anchorMarker = marker;
                } else if (markerItems.get(i) instanceof MapPolyline) {
                    MapPolyline mapPolyline = (MapPolyline) markerItems.get(i);
                    List<LatLng> polylinePoints = mapPolyline.getPoints();
                    if (polylinePoints != null) {
                        pointList.addAll(polylinePoints);
                    }
                }
            }
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (final LatLng p : pointList) {
            if (p != null) {
                // Null positions are skipped so the bounds come only from real coordinates.
                builder.include(p);
            }
        }
        LatLngBounds latLngBounds = builder.build();

        ScreenOffset offsetRef = null;
        // Extra-point insets are measured in screen pixels, so they depend on the current camera;
        // without an anchor marker no correction is made.
        if (anchorMarker != null) offsetRef = calcRouteInsets(pointList, anchorMarker);

        int screenHeight = map.getHeight();
        int screenWidth = map.getWidth();
        if (resetInfo.boundsMin != null && resetInfo.boundsMax != null
            && screenHeight - (padTop + padBottom) <= smallScreenMinVisibleArea) {
            float zoom = map.calculateZoomToSpanLevel(padLeft, padRight, padTop, padBottom, resetInfo.boundsMin,
                    resetInfo.boundsMax);
            // 地图可视范围增加四边间距
            setMapPadding(padLeft + screenPaddingDefault,
                    padTop + screenPaddingDefault,
                    padRight + screenPaddingDefault,
                    padBottom - screenPaddingDefault);
            return CameraUpdateFactory.newLatLngZoom(new LatLng(
                            (resetInfo.boundsMin.latitude + resetInfo.boundsMax.latitude) / 2,
                            (resetInfo.boundsMin.longitude + resetInfo.boundsMax.longitude) / 2),
                    zoom - 1);
        } else {
            // First pass: fit with insets measured under the old camera, move there instantly and
            // refresh. Then measure the insets again under that closer framing and return the
            // corrected fit.
            if (offsetRef != null) {
                CameraUpdate tmpCameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds,
                        padLeft + offsetRef.left,
                        padRight + offsetRef.right,
                        padTop + offsetRef.top,
                        padBottom + offsetRef.bottom);
                ResetMapUtils.moveCamera(map, tmpCameraUpdate);
                map.refresh();
                ScreenOffset calcedOffset = calcRouteInsets(pointList, anchorMarker);
                return CameraUpdateFactory.newLatLngBounds(latLngBounds,
                        padLeft + calcedOffset.left,
                        padRight + calcedOffset.right,
                        padTop + calcedOffset.top,
                        padBottom + calcedOffset.bottom);
            } else {
                return CameraUpdateFactory.newLatLngBounds(latLngBounds, padLeft, padRight, padTop, padBottom);
            }
        }
    }

    /**
     * 计算marker附加点超出现有点范围的屏幕偏移
     */
    private ScreenOffset calcRouteInsets(List<LatLng> pointList, MapMarker passengerMarker) {
        // Measures, in screen pixels, how far the anchor marker's extra points stick out beyond
        // the bounds of pointList. With no extra points it returns a fresh ScreenOffset.
        final List<LatLng> destMarkers = passengerMarker.getExtraPoints();
        if (destMarkers == null || destMarkers.isEmpty()) return new ScreenOffset();

        LatLngBounds.Builder passengerBounds = new LatLngBounds.Builder();
        LatLngBounds.Builder allBounds = new LatLngBounds.Builder();

        for (final LatLng p : pointList) {
            if (p != null) {
                passengerBounds.include(p);
                allBounds.include(p);
            }
        }

        for (final LatLng p : destMarkers) {
            if (p != null) {
                allBounds.include(p);
            }
        }

        // allPlace covers the points only; allPlacePlusPoint also includes the extra points.
        LatLngBounds allPlace = passengerBounds.build();
        LatLngBounds allPlacePlusPoint = allBounds.build();

        ScreenOffset screenOffset = new ScreenOffset();
        MapProjection projection = map.getProjection();

        PointF wholePlaceLeftTop = projection.toScreenLocation(allPlacePlusPoint.southwest);
        PointF wholePlaceRightBottom = projection.toScreenLocation(allPlacePlusPoint.northeast);

        PointF realPlaceLeftTop = projection.toScreenLocation(allPlace.southwest);
        PointF realPlaceRightBottom = projection.toScreenLocation(allPlace.northeast);

        // Screen y grows downward, so the northeast corner gives the top edge and the southwest
        // corner gives the bottom edge. Example: a points-only southwest x of 100 and a combined
        // southwest x of 60 give a left offset of 40. Math.abs keeps every offset non-negative,
        // and the int cast truncates fractions.
        screenOffset.left = (int) Math.abs(wholePlaceLeftTop.x - realPlaceLeftTop.x);
        screenOffset.top = (int) Math.abs(wholePlaceRightBottom.y - realPlaceRightBottom.y);
        screenOffset.right = (int) Math.abs(wholePlaceRightBottom.x - realPlaceRightBottom.x);
        screenOffset.bottom = (int) Math.abs(wholePlaceLeftTop.y - realPlaceLeftTop.y);

        return screenOffset;
    }

    /**
     * With a center, the points' bounds corners and their MapUtil2.reflectPoint images around the
     * center are spanned by min/max. For example, latitudes 30.0, 30.2, 29.8 and 30.4 give a span
     * from 29.8 to 30.4. autoZoom keeps the center fixed and derives only the zoom; otherwise the
     * widened bounds are fitted.
     */
    private CameraUpdate buildCameraUpdateWithCenter(LatLng center,
                                                     List<LatLng> mapElements, boolean autoZoom,
                                                     boolean fitBounds,
                                                     final int padLeft, final int padTop,
                                                     final int padRight, final int padBottom) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (center != null) {
            for (int i = 0; i < mapElements.size(); i++) {
                builder.include(mapElements.get(i));
            }
            LatLngBounds latLngBounds = builder.build();
            LatLng start = latLngBounds.southwest;
            LatLng end = latLngBounds.northeast;

            LatLng reflectStart = MapUtil2.reflectPoint(start, center);
            LatLng reflectEnd = MapUtil2.reflectPoint(end, center);
            double sw_lat = MapUtil2.min(new double[]{start.latitude, reflectStart.latitude, end.latitude, reflectEnd.latitude});
            double sw_lng = MapUtil2.min(new double[]{start.longitude, reflectStart.longitude, end.longitude, reflectEnd.longitude});
            double ne_lat = MapUtil2.max(new double[]{start.latitude, reflectStart.latitude, end.latitude, reflectEnd.latitude});
            double ne_lng = MapUtil2.max(new double[]{start.longitude, reflectStart.longitude, end.longitude, reflectEnd.longitude});
            LatLng swLatLng = new LatLng(sw_lat, sw_lng);
            LatLng neLatLng = new LatLng(ne_lat, ne_lng);
            LatLngBounds selfRotatedBounds = new LatLngBounds(swLatLng, neLatLng);
            if (autoZoom) {
                float chzoom = map.calculateZoomToSpanLevel(padLeft, padRight, padTop, padBottom, swLatLng, neLatLng);
                // clampZoom raises any span zoom below 18 to at least 18.5.
                chzoom = clampZoom(chzoom);
                return CameraUpdateFactory.newLatLngZoom(center, chzoom);
            } else {
                return CameraUpdateFactory.newLatLngBounds(selfRotatedBounds, padLeft, padRight, padTop, padBottom);
            }
        } else {
            // Without a center, null points are skipped and the plain bounds are fitted, unless
            // fitBounds is set.
            LatLngBounds.Builder builder2 = new LatLngBounds.Builder();
            if (mapElements != null && mapElements.size() > 0) {
                for (int i = 0; i < mapElements.size(); i++) {
                    if (mapElements.get(i) != null) {
                        builder2.include(mapElements.get(i));
                    }
                }
            }
            if (fitBounds) {
                // For fitBounds, the camera targets the spherical mean of the points at the zoom
                // for the reflected corners.
                LatLng centerPoi = calcCenterPoint(mapElements);
                LatLngBounds latLngBounds = builder2.build();
                List<LatLng> corners = calcRotatedCorners(latLngBounds, centerPoi);
                float chzoom = map.calculateZoomToSpanLevel(padLeft, padRight, padTop, padBottom, corners.get(0), corners.get(1));
                // Moving 2 × minVisibleArea of padding from the bottom to the top shifts the
                // visible area's middle, and with it the target, down by that many pixels.
                ResetMapUtils.setPadding(map, padLeft, padTop + minVisibleArea * 2, padRight, padBottom - minVisibleArea * 2);
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(centerPoi, chzoom);
                return update;
            } else {
                return CameraUpdateFactory.newLatLngBounds(builder2.build(), padLeft, padRight, padTop, padBottom);
            }
        }
    }

    /**
     * Returns two points, index 0 the southwest and index 1 the northeast; callers read them by
     * index. The computation is the same min/max over the corners and their reflections as in
     * buildCameraUpdateWithCenter.
     */
    private List<LatLng> calcRotatedCorners(LatLngBounds latLngBounds, LatLng center) {
        List<LatLng> corners = new ArrayList<>();
        LatLng start = latLngBounds.southwest;
        LatLng end = latLngBounds.northeast;
        LatLng reflectStart = MapUtil2.reflectPoint(start, center);
        LatLng reflectEnd = MapUtil2.reflectPoint(end, center);
        double sw_lat = MapUtil2.min(new double[]{start.latitude, reflectStart.latitude, end.latitude, reflectEnd.latitude});
        double sw_lng = MapUtil2.min(new double[]{start.longitude, reflectStart.longitude, end.longitude, reflectEnd.longitude});
        double ne_lat = MapUtil2.max(new double[]{start.latitude, reflectStart.latitude, end.latitude, reflectEnd.latitude});
        double ne_lng = MapUtil2.max(new double[]{start.longitude, reflectStart.longitude, end.longitude, reflectEnd.longitude});
        LatLng swLatLng = new LatLng(sw_lat, sw_lng);
        LatLng neLatLng = new LatLng(ne_lat, ne_lng);
        corners.add(swLatLng);
        corners.add(neLatLng);
        return corners;
    }

    /**
     * Averages the points as unit vectors on a sphere and converts the mean back to degrees, which
     * handles the antimeridian. Example: (0, 0) and (0, 90) give x 0.5, y 0.5, z 0, hence (0, 45);
     * (0, 179) and (0, −179) give longitude 180 rather than 0.
     */
    private LatLng calcCenterPoint(List<LatLng> mapElements) {
        int totalNum = mapElements.size();
        double x = 0, y = 0, z = 0;
        for (LatLng latLng : mapElements) {
            double lat = latLng.latitude * Math.PI / 180;
            double lon = latLng.longitude * Math.PI / 180;
            x += Math.cos(lat) * Math.cos(lon);
            y += Math.cos(lat) * Math.sin(lon);
            z += Math.sin(lat);
        }

        x = x / totalNum;
        y = y / totalNum;
        z = z / totalNum;

        double centralLongitude = Math.atan2(y, x);
        double centralSquareRoot = Math.sqrt(x * x + y * y);
        double centralLatitude = Math.atan2(z, centralSquareRoot);
        return new LatLng(centralLatitude * 180 / Math.PI, centralLongitude * 180 / Math.PI);
    }

    /**
     * A zoom of zero or below counts as unset. A center alone gets zoom 18, neither set gives
     * null, and a zoom without a center changes only the zoom level.
     */
    private CameraUpdate buildZoomUpdate(LatLng center, float zoom) {
        if (zoom <= 0) {
            if (center != null) {
                return CameraUpdateFactory.newLatLngZoom(center, 18);
            } else {
                return null;
            }
        } else {
            if (center != null) {
                return CameraUpdateFactory.newLatLngZoom(center, zoom);
            } else {
                return CameraUpdateFactory.zoomTo(zoom);
            }
        }
    }

    /**
     * Keeps at least minVisibleArea between opposite paddings, and adds up to screenPaddingElement
     * of extra margin when room allows. The work is done on a new MapPadding built from the input.
     * Integer halving can leave the span 1 px short.
     */
    private MapViewport.MapPadding adjustPadding(MapViewport.MapPadding padding) {
        MapViewport.MapPadding resultPadding = new MapViewport.MapPadding(padding);
        int height = map.getHeight();
        int width = map.getWidth();
        int paddingVDis = resultPadding.top + resultPadding.bottom;
        int paddingHDis = resultPadding.left + resultPadding.right;
        int extraVHeight = height - paddingVDis;
        int extraHWidth = width - paddingHDis;

        // 垂直方向可视区域
        if (extraVHeight <= minVisibleArea) {
            resultPadding.top -= (minVisibleArea - extraVHeight) / 2;
            resultPadding.bottom -= (minVisibleArea - extraVHeight) / 2;
        } else if (extraVHeight - screenPaddingElement * 2 <= minVisibleArea) {
            resultPadding.top += screenPaddingElement - (minVisibleArea + screenPaddingElement * 2 - extraVHeight) / 2;
            resultPadding.bottom += screenPaddingElement - (minVisibleArea + screenPaddingElement * 2 - extraVHeight) / 2;
        } else {
            resultPadding.top += screenPaddingElement;
            resultPadding.bottom += screenPaddingElement;
        }
        // 水平方向可视区域
        if (extraHWidth <= minVisibleArea) {
            resultPadding.left -= (minVisibleArea - extraHWidth) / 2;
            resultPadding.right -= (minVisibleArea - extraHWidth) / 2;
        } else if (extraHWidth - screenPaddingElement * 2 <= minVisibleArea) {
            resultPadding.left += screenPaddingElement - (minVisibleArea + screenPaddingElement * 2 - extraHWidth) / 2;
            resultPadding.right += screenPaddingElement - (minVisibleArea + screenPaddingElement * 2 - extraHWidth) / 2;
        } else {
            resultPadding.left += screenPaddingElement;
            resultPadding.right += screenPaddingElement;
        }
        return resultPadding;
    }

    /**
     * Zooms below 18 keep their fractional part and are lifted to 18 plus that fraction plus 0.5.
     * For example, 15.3 becomes 18.8 and 17.9 becomes 18.9; values of 18 or more are unchanged.
     */
    private float clampZoom(float chzoom) {
        if (chzoom < 18) {
            chzoom += 18 - (int) Math.floor(chzoom);
            chzoom += 0.5f;
        }
        return chzoom;
    }

    private int toVisibility(boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }

    /**
     * The location point counts as available once the last known location has coordinates.
     */
    private static boolean isLocationAvailable() {
        LocationInfo location = BizServices.getLocation().getLastLocation();
        return location != null && location.isValid();
    }
}
