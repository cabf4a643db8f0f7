/*
 * Builds a map reset button and, on request, moves the map camera so that a model's points, its
 * tagged map elements or its center are in view. showBestView is the entry point. It adds a fixed
 * offset to the model's padding, taken as absolute values, and sets that padding on the map. It
 * then builds one of three camera updates: a fit over explicit lat/lngs, a fit over elements found
 * by tag, or a zoom to a center. When the visible height is short, the tag and point paths use a
 * computed center and zoom instead of a bounds fit. Several of these paths set the map padding
 * again before returning.
 */
package com.didi.bike.readyunlock.data;

import android.content.Context;
import android.graphics.PointF;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.didi.bike.component.resetmapview.view.IResetMapView;
import com.didi.bike.component.resetmapview.view.ResetMapModel;
import com.didi.bike.readyunlock.R;
import com.didi.common.map.Map;
import com.didi.common.map.MapUtils;
import com.didi.common.map.MapVendor;
import com.didi.common.map.Projection;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.Padding;
import com.didi.map.flow.utils.MapUtil;
import com.didi.onecar.utils.LogUtil;
import com.didi.sdk.util.Utils;
import com.quavinex.blackhorse.baseservice.map.base.MapOptimalStatusOptions;
import com.quavinex.blackhorse.baseservice.map.location.ILocation;
import com.quavinex.blackhorse.biz.map.MapCompat;

import java.util.ArrayList;
import java.util.List;

public class BHNoPaddingResetMapView implements IResetMapView {

    /**
     * Camera animation length in milliseconds, passed to MapCompat.animateCamera.
     */
    private static final int ANIMATION_DURATION_MS = 250;

    /**
     * Lowest zoom the fitted paths allow. It is also the zoom createZoomUpdate uses when it gets a
     * level of zero or less.
     */
    private static final float MIN_ZOOM_LEVEL = 15.0f;

    private LayoutInflater inflater;

    private Context context;

    private Map map;

    private View rootView;

    private ImageView resetImage;

    /**
     * Called on a reset tap; while null, taps do nothing.
     */
    private IResetListener resetListener;

    /**
     * Space added to each side by recalculatePadding and subtracted in the smallScreenZoom test.
     * It is only ever set to 0, so both uses currently add nothing.
     */
    private int margin;

    /**
     * Base inset added to every side before the model padding. It is also 0, so the small-screen
     * padding shifts by offset leave the sides unchanged.
     */
    private int offset;

    /**
     * Pixel size from resources. A visible height or width at or below this is too small for
     * recalculatePadding and the smallScreenZoom path.
     */
    private int minVisibleArea;

    /**
     * Pixel threshold for the visible height in the tag paths. At or below it, they zoom between
     * startPoint and endPoint instead of fitting bounds.
     */
    private int smallScreenMinVisibleArea;

    /**
     * Padding from the last model passed to showBestView; only read during that call.
     */
    private MapOptimalStatusOptions.Padding padding;

    private ILocation location;


    public BHNoPaddingResetMapView(Context context, ILocation location, Map map) {
        this.context = context;
        this.map = map;
        this.location = location;
        inflater = LayoutInflater.from(this.context);
        // The view is inflated before the thresholds are read. margin and offset are fixed at 0.
        initView();
        margin = 0;
        minVisibleArea = context.getResources().getDimensionPixelOffset(R.dimen.oc_map_min_visible_area);
        offset = 0;
        smallScreenMinVisibleArea = context.getResources().getDimensionPixelOffset(R.dimen.oc_map_small_screen_min_visible_area);
    }

    private void initView() {
        // Inflated with no parent, so rootView has no layout params until a container adds it;
        // until then getHeight counts no margins.
        rootView = inflater.inflate(R.layout.bh_qj_map_reset_refresh_view, null);
        resetImage = (ImageView) rootView.findViewById(R.id.oc_map_reset_image);
        resetImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that Utils.isFastDoubleClick flags are ignored, as are taps made before a
                // listener is set.
                if (!Utils.isFastDoubleClick() && resetListener != null) {
                    resetListener.onReset();
                }
            }
        });
    }

    @Override
    public void setResetListener(IResetListener listener) {
        this.resetListener = listener;
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setViewVisibility(int visibility) {
        if (rootView != null) {
            rootView.setVisibility(visibility);
        }
    }

    @Override
    public void showBestView(ResetMapModel resetMapModel) {

        // Negative model padding values are made positive below.
        this.padding = resetMapModel.padding;

        // Each side is offset plus the absolute model padding: with offset 0 and a model top of
        // -40, top becomes 40.
        int left = offset, top = offset, right = offset, bottom = offset;

        if (padding != null) {
            left += Math.abs(padding.left);
            top += Math.abs(padding.top);
            right += Math.abs(padding.right);
            bottom += Math.abs(padding.bottom);
        }

        LogUtil.debug("MapReset", "reset map best view =>> " + resetMapModel);

        // The map padding is set before any update is built, and some branches below overwrite it
        // again.
        applyPadding(left, top, right, bottom);

        CameraUpdate cameraUpdate;
        // Explicit points win. Tags are used only when latLngs is null or empty, and the plain
        // center zoom only when tags is also empty. tags must not be null here.
        if (resetMapModel.latLngs != null && !resetMapModel.latLngs.isEmpty()) {
            // recalculatePadding trims the sides so the visible area is not squeezed below
            // minVisibleArea. The adjusted values replace the local sides.
            MapOptimalStatusOptions.Padding padding = recalculatePadding(createPadding(left, top, right, bottom));

            LogUtil.error("MapReset", "latlng reset map left : " + padding.left + " top " + padding.top + " right " + padding.right + " bottom " + padding.bottom);

            left = padding.left;
            top = padding.top;
            right = padding.right;
            bottom = padding.bottom;

            cameraUpdate = createFittedCameraUpdate(
                    resetMapModel.center, resetMapModel.latLngs,
                    resetMapModel.centerFixed,
                    resetMapModel.smallScreenZoom, left, top, right, bottom);
        } else if (!resetMapModel.tags.isEmpty()) {
            cameraUpdate = chooseCameraUpdate(resetMapModel, left, top, right, bottom);
        } else {
            cameraUpdate = createZoomUpdate(resetMapModel.center, resetMapModel.zoomLevel);
        }

        // createZoomUpdate can return null (zoom of zero or less and no center), and that null is
        // passed straight to animateCamera.
        MapCompat.animateCamera(map, cameraUpdate, ANIMATION_DURATION_MS, (Map.CancelableCallback) null);
    }

    @Override
    public void setResetImage(int resId) {
        if (resetImage != null) {
            resetImage.setImageResource(resId);
        }
    }

    @Override
    public void setResetSize(int width, int height) {
        if (resetImage != null) {
            // Changes the existing layout params in place and sets them back, so the image is laid
            // out again at the new size.
            ViewGroup.LayoutParams layoutParams = resetImage.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            resetImage.setLayoutParams(layoutParams);
        }
    }

    /**
     * Does nothing when map is null.
     */
    private void applyPadding(int left, int top, int right, int bottom) {
        if (map != null)
            MapCompat.setPadding(map, left, top, right, bottom);
    }

    private MapOptimalStatusOptions.Padding createPadding(int left, int top, int right, int bottom) {
        MapOptimalStatusOptions.Padding padding = new MapOptimalStatusOptions.Padding();

        padding.left = left;
        padding.top = top;
        padding.right = right;
        padding.bottom = bottom;

        return padding;
    }

    /**
     * The GOOGLE vendor gets a bounds fit over raw marker and line points, with extra room around
     * a selected marker. Other vendors fit the tagged elements directly.
     */
    private CameraUpdate chooseCameraUpdate(ResetMapModel resetMapModel, int left, int top, int right, int bottom) {

        if (map.getMapVendor() == MapVendor.GOOGLE)
            return createMarkerCameraUpdate(resetMapModel, left, top, right, bottom);
        else
            return createElementCameraUpdate(resetMapModel, left, top, right, bottom);

    }

    /**
     * Synchronized on this view, so concurrent calls run one at a time.
     */
    private synchronized CameraUpdate createElementCameraUpdate(
            ResetMapModel resetMapModel,
            int left, int top, int right, int bottom) {

        // If reading the tags throws, the stack trace is printed and the elements gathered so far
        // are still fitted.
        List<IMapElement> elementList = new ArrayList<>();

        // 根据不同tag，得到相关的点列表
        try {
            for (String tag : resetMapModel.tags) {
                List<IMapElement> elementsList = map.getElementsByTag(tag);
                if (elementsList != null) {
                    elementList.addAll(elementsList);
                }
                LogUtil.info("createElementCameraUpdate: tags = " + tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int mapHeight = map.getHeight();
        int mapWidth = map.getWidth();
        // Visible height is the map height minus top and bottom padding: 1200 - (300 + 500) = 400.
        int visibleHeight = mapHeight - (top + bottom);

        LogUtil.error("MapReset", "IMapElements left " +
                left + " top " + top +
                " right " + right +
                " bottom " + bottom);

        //当地图可视区域比较小的时候，需要利用经纬度跨度计算zoom
        if (resetMapModel.startPoint != null && resetMapModel.endPoint != null) {

            // Only when both start and end points exist and the visible height is at or below
            // smallScreenMinVisibleArea does it switch to a center zoom.
            if (visibleHeight <= smallScreenMinVisibleArea) {

                float zoomLevel = map.calculateZoomLevel(left, right, top, bottom, resetMapModel.startPoint, resetMapModel.endPoint);

                LogUtil.error("MapReset", "IMapElements ... visibleAreaHeight = "
                        + visibleHeight + " level " + zoomLevel);

                // Re-applies the padding shifted by offset, with bottom reduced rather than
                // increased.
                applyPadding(left + offset, top + offset,
                        right + offset, bottom - offset);

                // The center is the plain arithmetic mean of the two coordinates: latitudes 30.0
                // and 30.2 give 30.1.
                LatLng centerZoom = new LatLng(
                        (resetMapModel.startPoint.latitude + resetMapModel.endPoint.latitude) / 2,
                        (resetMapModel.startPoint.longitude + resetMapModel.endPoint.longitude) / 2);

                LogUtil.error("MapReset", "small screen...");

                // One level below the computed zoom, so the view shows more than the exact fit.
                return CameraUpdateFactory.newLatLngZoom(centerZoom, zoomLevel - 1);
            }

        }

        // newElementBoundsRect takes its padding as left, right, top, bottom, not in the local
        // declaration order.
        return CameraUpdateFactory.newElementBoundsRect(elementList, left, right, top, bottom);
    }

    private CameraUpdate createMarkerCameraUpdate(ResetMapModel resetMapModel, int left, int top, int right, int bottom) {

        // Markers add their position and lines add all their points; other element types are
        // skipped.
        List<LatLng> markerPoints = new ArrayList<>();

        Padding markerPadding = null;

        Marker selectedMapElement = null;

        // 根据不同tag，得到相关的点列表
        for (String tag : resetMapModel.tags) {
            List<IMapElement> elements = map.getElementsByTag(tag);

            if (elements != null && !elements.isEmpty()) {
                for (IMapElement element : elements) {

                    if (element instanceof Marker) {

                        Marker marker = (Marker) element;

                        markerPoints.add(marker.getPosition());

                        // If several markers are selected, the last one found is used.
                        if (marker.isSelected()) {
                            selectedMapElement = marker;
                        }

                    } else if (element instanceof Line) {
                        List<LatLng> latLngs = ((Line) element).getPoints();

                        if (latLngs != null)
                            markerPoints.addAll(latLngs);
                    }
                }
            }
            LogUtil.info("createElementCameraUpdate: tags = " + tag);
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (LatLng markerPoint : markerPoints) {
            if (markerPoint != null)
                builder.include(markerPoint);
        }

        LatLngBounds markerBounds = builder.build();

        // The extra room is measured with the camera where it is now, so it depends on the current
        // projection.
        if (selectedMapElement != null)
            markerPadding = computeMarkerPadding(markerPoints, selectedMapElement);

        int mapHeight = map.getHeight();
        int mapWidth = map.getWidth();
        int visibleHeight = mapHeight - (top + bottom);

        LogUtil.error("MapReset", "IMapElements left " + left + " top " + top + " right " + right + " bottom " + bottom);

        // Same small-screen shortcut as createElementCameraUpdate, and it ignores any selected
        // marker.
        if (resetMapModel.startPoint != null && resetMapModel.endPoint != null) {

            if (visibleHeight <= smallScreenMinVisibleArea) {

                float zoomLevel = map.calculateZoomLevel(left, right, top, bottom, resetMapModel.startPoint, resetMapModel.endPoint);

                LogUtil.error("MapReset", "IMapElements ... visibleAreaHeight = "
                        + visibleHeight + " level " + zoomLevel);

                applyPadding(left + offset, top + offset,
                        right + offset, bottom - offset);

                LatLng centerZoom = new LatLng(
                        (resetMapModel.startPoint.latitude + resetMapModel.endPoint.latitude) / 2,
                        (resetMapModel.startPoint.longitude + resetMapModel.endPoint.longitude) / 2);

                LogUtil.error("MapReset", "small screen...");

                return CameraUpdateFactory.newLatLngZoom(centerZoom, zoomLevel - 1);
            }
        }

        // With a selected marker, the camera first jumps without animation to a fit that includes
        // the extra room. The map is then refreshed and the room is measured again, because screen
        // gaps change with zoom. The returned update uses the second measurement.
        if (markerPadding != null) {
            //自定义padding转换成地图使用的padding.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(markerBounds,
                    markerPadding.left + left,
                    markerPadding.right + right,
                    markerPadding.top + top,
                    markerPadding.bottom + bottom);

            MapCompat.moveCamera(map, cameraUpdate);

            map.refresh();

            //需要在map移动后重新计算
            markerPadding = computeMarkerPadding(markerPoints, selectedMapElement);

        } else {
            // Without a selected marker, this returns a plain bounds fit with the given padding.
            return CameraUpdateFactory.newLatLngBoundsRect(markerBounds, left, right, top, bottom);
        }

        // The animated update adds the remeasured room to each side's padding.
        return CameraUpdateFactory.newLatLngBoundsRect(markerBounds,
                markerPadding.left + left,
                markerPadding.right + right,
                markerPadding.top + top,
                markerPadding.bottom + bottom);
    }

    /**
     * 计算自定义padding转成实际地图所需的padding。
     *
     * @return 地图所需的padding。
     */
    private Padding computeMarkerPadding(List<LatLng> startAndENd, Marker selectedPoint) {

        //所有markers再加上recomPoint的boundsBuilder
        LatLngBounds.Builder builderSelectPoints = new LatLngBounds.Builder();

        LatLngBounds.Builder builderStartAndEnd = new LatLngBounds.Builder();

        // Uses the selected marker's bound points. With none, it returns a default new Padding and
        // skips all projection work.
        List<LatLng> selectedDirectPoints = selectedPoint.getBoundPoints();

        if (selectedDirectPoints == null || selectedDirectPoints.isEmpty()) {
            return new Padding();
        }

        //得到两个boundsBuilder
        for (LatLng latLng : startAndENd) {
            // Every non-null point goes into both builders; only the wider builder also gets the
            // marker's bound points.
            if (latLng != null) {
                builderStartAndEnd.include(latLng);
                builderSelectPoints.include(latLng);
            }
        }

        for (LatLng selectedDirectPoint : selectedDirectPoints) {
            if (selectedDirectPoint != null)
                builderSelectPoints.include(selectedDirectPoint);
        }

        final LatLngBounds startAndEndBounds = builderStartAndEnd.build();

        final LatLngBounds selectPointsBounds = builderSelectPoints.build();

        final Padding newPadding = new Padding();

        //计算偏差
        final Projection projection = map.getProjection();

        //根据地图上传进来的bounds算出他的左上和右下在边界（也就是只考虑上下左右）
        PointF startAndEndLT = projection.toScreenLocation(selectPointsBounds.southwest);
        // Corners are projected with the current camera. Southwest sets left and bottom, and
        // northeast sets right and top, because screen y grows downward.
        PointF startAndEndRB = projection.toScreenLocation(selectPointsBounds.northeast);

        PointF markerLT = projection.toScreenLocation(startAndEndBounds.southwest);
        PointF markerRB = projection.toScreenLocation(startAndEndBounds.northeast);

        // Each side is the pixel gap between the wider box and the points-only box: a points box
        // edge at x=100 and a wider edge at x=60 gives left 40.
        newPadding.left = (int) Math.abs(startAndEndLT.x - markerLT.x);
        newPadding.top = (int) Math.abs(startAndEndRB.y - markerRB.y);
        newPadding.right = (int) Math.abs(startAndEndRB.x - markerRB.x);
        newPadding.bottom = (int) Math.abs(startAndEndLT.y - markerLT.y);

        return newPadding;
    }


    private CameraUpdate createFittedCameraUpdate(LatLng centerPoint,
                                                  List<LatLng> points,
                                                  boolean centerFixed,
                                                  boolean smallScreenZoom,
                                                  int left, int top, int right, int bottom) {

        // With a center, the box is widened around it. Without one, the plain box of the points is
        // fitted, with a small-screen zoom fallback.
        if (centerPoint != null) {

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // In this branch points must be non-null and hold no nulls, whereas the else branch
            // skips nulls.
            for (int i = 0; i < points.size(); i++) {
                builder.include(points.get(i));
            }
            LatLngBounds bounds = builder.build();

            LatLng southwest = bounds.southwest;
            LatLng northeast = bounds.northeast;

            //根据方位角重新计算Bounds
            LatLng newSouthwest = MapUtils.mirrorPoint(southwest, centerPoint);
            LatLng newNortheast = MapUtils.mirrorPoint(northeast, centerPoint);

            // The new box is the min and max over the original corners and the points
            // MapUtils.mirrorPoint returns for them about the center. For example, latitudes 29.9,
            // 30.3, 30.1 and 29.7 give 29.7 to 30.3.
            double newSouthwestLat = MapUtil.min(southwest.latitude, newSouthwest.latitude, northeast.latitude, newNortheast.latitude);
            double newSouthwestLng = MapUtil.min(southwest.longitude, newSouthwest.longitude, northeast.longitude, newNortheast.longitude);
            double newNortheastLat = MapUtil.max(southwest.latitude, newSouthwest.latitude, northeast.latitude, newNortheast.latitude);
            double newNortheastLng = MapUtil.max(southwest.longitude, newSouthwest.longitude, northeast.longitude, newNortheast.longitude);

            newSouthwest = new LatLng(newSouthwestLat, newSouthwestLng);
            newNortheast = new LatLng(newNortheastLat, newNortheastLng);
            LatLngBounds newBounds = new LatLngBounds(newSouthwest, newNortheast);

            // centerFixed keeps the given center and only chooses a zoom; otherwise the widened
            // box is fitted.
            if (centerFixed) {
                float zoom = map.calculateZoomLevel(left,
                        right,
                        top,
                        bottom,

                        newSouthwest,
                        newNortheast

                );

                //zoom最小15
                if (zoom < MIN_ZOOM_LEVEL) {
                    // Below 15, the fraction is kept and moved onto 15, then 0.5 is added: 12.3
                    // becomes 15.3, then 15.8.
                    zoom = MIN_ZOOM_LEVEL + (zoom - (int) Math.floor(zoom));
                    zoom += 0.5f;
                }

                return CameraUpdateFactory.newLatLngZoom(centerPoint, zoom);

            } else {
                //去掉中心点
                return CameraUpdateFactory.newLatLngBoundsRect(newBounds, left, right, top, bottom);
            }
        } else {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            // Null points are skipped here, but computeCenter below still reads every entry.
            if (points != null && points.size() > 0) {
                for (int i = 0; i < points.size(); i++) {
                    if (points.get(i) != null) {
                        builder.include(points.get(i));
                    }
                }
            }

            int mapHeight = map.getHeight();

            int visibleHeight = mapHeight - (top + bottom);

            //根据当前地图可视区域和设定的minvisibleeare比较路过过小就
            if (smallScreenZoom && visibleHeight - margin * 2 <= minVisibleArea) {
                LogUtil.error("MapReset", "mapHeight " + mapHeight
                        + " visibleHeight " + visibleHeight
                        + " " + (visibleHeight - margin * 2 <= minVisibleArea));

                // The center is a spherical mean: each point becomes a unit 3D vector, the vectors
                // are averaged and the result is turned back into a lat/lng.
                final LatLng centerLatLng = computeCenter(points);

                LatLngBounds latLngBounds = builder.build();

                // Returns the widened box as [southwest, northeast], read by index in the next
                // call.
                List<LatLng> midCameraPoints = computeMirrorPoints(latLngBounds, centerLatLng);

                // The zoom is computed to fit the widened box within the current padding.
                float zoomLevel = map.calculateZoomLevel(left, right, top, bottom,

                        midCameraPoints.get(0), midCameraPoints.get(1)
                );

                LogUtil.error("MapReset", "level 111111111 ==> " + zoomLevel);

                //ZoomLevel最小的值
                if (zoomLevel < MIN_ZOOM_LEVEL) {
                    //按照小数点10为基准，会使用差值单位来计算，必须 +0.x
                    zoomLevel = zoomLevel + (MIN_ZOOM_LEVEL - (int) Math.floor(zoomLevel));

                    // The level was raised by 15 minus its integer part, keeping the fraction:
                    // 12.3 + (15 - 12) = 15.3. It then drops 0.5 if over 15.5 and otherwise gains
                    // 0.5, so 15.3 becomes 15.8 and 15.7 becomes 15.2.
                    if (zoomLevel > MIN_ZOOM_LEVEL + 0.5f) {
                        zoomLevel = zoomLevel - 0.5f;
                    } else {
                        zoomLevel = zoomLevel + 0.5f;
                    }

                }

                // Moves padding from bottom to top by twice minVisibleArea and sets it on the map
                // before the centered zoom is returned.
                top = top + minVisibleArea * 2;
                bottom = bottom - minVisibleArea * 2;

                LogUtil.error("MapReset", "level 222222222 ==> " + zoomLevel);

                MapCompat.setPadding(map, left, top, right, bottom);

                return CameraUpdateFactory.newLatLngZoom(centerLatLng, zoomLevel);
            } else {
                // Otherwise the result is a bounds fit over the non-null points with the given
                // padding.
                return CameraUpdateFactory.newLatLngBoundsRect(builder.build(), left, right, top, bottom);
            }
        }
    }

    /**
     * 获得镜像后的坐标。
     *
     * @param latLngBounds 地图Bounds。
     * @param centerLatLng 镜像轴。
     * @return 镜像后的坐标。
     */
    private List<LatLng> computeMirrorPoints(LatLngBounds latLngBounds, final LatLng centerLatLng) {

        // Returns exactly two points, southwest then northeast, computed as in the centered branch
        // of createFittedCameraUpdate.
        List<LatLng> midCameraPoints = new ArrayList<>();

        LatLng southwest = latLngBounds.southwest;
        LatLng northeast = latLngBounds.northeast;

        //根据方位角重新计算Bounds
        LatLng newSouthwest = MapUtils.mirrorPoint(southwest, centerLatLng);
        LatLng newNortheast = MapUtils.mirrorPoint(northeast, centerLatLng);

        double newSouthwestLat = MapUtil.min(southwest.latitude, newSouthwest.latitude, northeast.latitude, newNortheast.latitude);
        double newSouthwestLng = MapUtil.min(southwest.longitude, newSouthwest.longitude, northeast.longitude, newNortheast.longitude);

        double newNortheastLat = MapUtil.max(southwest.latitude, newSouthwest.latitude, northeast.latitude, newNortheast.latitude);
        double newNortheastLng = MapUtil.max(southwest.longitude, newSouthwest.longitude, northeast.longitude, newNortheast.longitude);

        newSouthwest = new LatLng(newSouthwestLat, newSouthwestLng);
        newNortheast = new LatLng(newNortheastLat, newNortheastLng);

        midCameraPoints.add(newSouthwest);
        midCameraPoints.add(newNortheast);

        return midCameraPoints;
    }

    @NonNull
    private LatLng computeCenter(List<LatLng> points) {

        //计算镜像轴
        double x = 0, y = 0, z = 0;
        // points must be non-empty and free of nulls: a size of 0 makes the divisions below yield
        // NaN.
        int size = points.size();

        for (LatLng point : points) {

            double lat, lon, a, b, c;

            //转为弧度
            lat = point.latitude * Math.PI / 180;
            lon = point.longitude * Math.PI / 180;

            // Turns a point into a unit vector: x and y in the equatorial plane, z toward the
            // pole.
            a = Math.cos(lat) * Math.cos(lon);
            b = Math.cos(lat) * Math.sin(lon);
            c = Math.sin(lat);

            x += a;
            y += b;
            z += c;
        }

        x /= size;
        y /= size;
        z /= size;

        // Longitude comes from atan2 of y and x, and latitude from z over the equatorial length.
        // So points at longitudes 179 and -179 average to ±180, not 0.
        double lon = Math.atan2(y, x);
        double hyp = Math.sqrt(x * x + y * y);
        double lat = Math.atan2(z, hyp);

        //将弧度转为角度（180/Math.PI 为弧度转角度的常数） 1弧度 = 180/Math.PI
        return new LatLng(lat * 180 / Math.PI, lon * 180 / Math.PI);
    }

    /**
     * A zoom of zero or less means none was given: use 15 at the center, or return null without a
     * center. A positive zoom without a center changes only the zoom.
     */
    private CameraUpdate createZoomUpdate(LatLng center, float zoomLevel) {
        if (zoomLevel <= 0) {
            if (center != null) {
                return CameraUpdateFactory.newLatLngZoom(center, MIN_ZOOM_LEVEL);
            } else {
                return null;
            }
        } else {
            if (center != null) {
                return CameraUpdateFactory.newLatLngZoom(center, zoomLevel);
            } else {
                return CameraUpdateFactory.zoomTo(zoomLevel);
            }
        }
    }

    /**
     * 对地图上下左右padding值进行重新调整，去除过大的偏移。
     *
     * @param padding 自定义padding
     */
    private MapOptimalStatusOptions.Padding recalculatePadding(MapOptimalStatusOptions.Padding padding) {

        // Works on a new Padding built from the input and returns it.
        MapOptimalStatusOptions.Padding newPadding = new MapOptimalStatusOptions.Padding(padding);

        LogUtil.debug("MapReset", "------------------ reCalculatePadding ------------------");
        LogUtil.debug("MapReset", "reCalculatePadding assembleCameraUpdate"
                + " minVisibleAreaSize " + minVisibleArea
                + " padding(计算前) -> " + newPadding);

        int mapHeight = map.getHeight();
        int mapWidth = map.getWidth();

        // Visible size is the map size minus the padding on both sides of that axis.
        int mapHeightPadding = (newPadding.top + newPadding.bottom);
        int mapWdithPadding = (newPadding.left + newPadding.right);

        int visibleAreaHeight = mapHeight - mapHeightPadding;
        int visibleAreaWidth = mapWidth - mapWdithPadding;

        LogUtil.info("MapReset", "reCalculatePadding -> visibleAreaHeight=" + visibleAreaHeight);
        LogUtil.info("MapReset", "reCalculatePadding -> visibleAreaWidth=" + visibleAreaWidth);

        //剔除过大的偏移
        if (visibleAreaHeight <= minVisibleArea) {
            // At or below the minimum, top and bottom each lose half the shortfall. With map 1000,
            // top plus bottom 900 and minimum 300, the visible height is 100 and the shortfall
            // 200, so each side drops 100 and 300 stays visible. A small side can go negative.
            newPadding.top -= (minVisibleArea - visibleAreaHeight) / 2;
            newPadding.bottom -= (minVisibleArea - visibleAreaHeight) / 2;
        } else if (visibleAreaHeight - margin * 2 <= minVisibleArea) {
            // Applies when the visible height is within 2*margin above the minimum. With margin 0
            // this test matches the first one, so it is never reached.
            newPadding.top += margin - (minVisibleArea + margin * 2 - visibleAreaHeight) / 2;
            newPadding.bottom += margin - (minVisibleArea + margin * 2 - visibleAreaHeight) / 2;
        } else {
            // Otherwise each side simply gains margin.
            newPadding.top += margin;
            newPadding.bottom += margin;
        }

        // Width follows the same three rules, adjusting left and right.
        if (visibleAreaWidth <= minVisibleArea) {
            newPadding.left -= (minVisibleArea - visibleAreaWidth) / 2;
            newPadding.right -= (minVisibleArea - visibleAreaWidth) / 2;
        } else if (visibleAreaWidth - margin * 2 <= minVisibleArea) {
            newPadding.left += margin - (minVisibleArea + margin * 2 - visibleAreaWidth) / 2;
            newPadding.right += margin - (minVisibleArea + margin * 2 - visibleAreaWidth) / 2;
        } else {
            newPadding.left += margin;
            newPadding.right += margin;
        }

        LogUtil.debug("MapReset", "reCalculatePadding assembleCameraUpdate" + " padding(计算后) -> " + newPadding);
        LogUtil.debug("MapReset", "----------------------------------------------------------");

        return newPadding;
    }

    @Override
    public int getHeight() {

        // Before rootView exists this reports 0; before measuring, the measured height is 0.
        if (rootView == null) {
            return 0;
        }

        // Adds vertical margins when the params carry them: 120 measured with margins 8 and 12
        // gives 140.
        int h = rootView.getMeasuredHeight();

        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();

        if (layoutParams != null) {
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;

                h += marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
            }
        }

        return h;
    }
}
