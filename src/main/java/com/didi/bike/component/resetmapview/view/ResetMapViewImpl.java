/*
 * Builds a map "reset" button and, from a ResetMapState, works out where the shared map camera
 * should go. A click on the inflated image is debounced and forwarded to the registered listener.
 * setState derives padding from the state's style plus elementPadding, applies it to the map, and
 * then chooses one of three camera builders: a point list, elements found by tag, or a plain
 * center and zoom. Several builders change the map's padding or camera again while they compute.
 * The fields isFirst and padding persist between setState calls, and isFirst decides whether the
 * first move is instant.
 */
package com.didi.bike.component.resetmapview.view;

import android.content.Context;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.didi.bike.R;
import com.didi.bike.services.ServiceManager;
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
import com.didi.sdk.util.FastClickUtils;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil2;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.map.model.ViewportConfig;
import com.quavinex.blackhorse.biz.map.MapCameraUtils;
import com.quavinex.blackhorse.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * the implement of ResetMapView
 */
public class ResetMapViewImpl implements ResetMapView {

    private Context context;

    private Map map;

    private LayoutInflater layoutInflater;

    private OnResetListener resetListener;

    private View view;

    private ImageView imageView;

    /**
     * Last mapStyle received by setState; may be null, in which case every side falls back to
     * elementPadding alone.
     */
    private ViewportConfig.Padding padding;

    /**
     * True until the first setState call finishes, so that first camera change goes through
     * moveCamera rather than moveCameraWithCallback.
     */
    private boolean isFirst = true;

    /**
     * Added to each side by recalculatePadding; the constructor sets it to 0.
     */
    private int extraPadding;

    /**
     * Pixel floor for the visible map height and width in recalculatePadding, also used doubled to
     * shift padding in the centered point-list case.
     */
    private int minVisibleArea;

    /**
     * Margin added to every side of the state padding in setState, and added again in the
     * small-screen route branches.
     */
    private int elementPadding;

    /**
     * When the visible height (map height minus top and bottom padding) is at or below this, and a
     * route start and end exist, the tag builders zoom to the route midpoint instead of fitting
     * all elements.
     */
    private int smallScreenMinVisibleArea;

    /**
     * Requires ServiceManager to supply a MapService for this context; the map it returns is kept
     * for the life of this object.
     */
    public ResetMapViewImpl(Context context) {
        this.context = context;

        MapService mapService = ServiceManager.getInstance().getService(context,
                MapService.class);
        map = mapService.getMap();
        layoutInflater = LayoutInflater.from(this.context);

        // setupView uses layoutInflater, so it must run after that field is set.
        setupView();
        extraPadding = 0;
        minVisibleArea = context.getResources()
                .getDimensionPixelOffset(R.dimen.oc_map_min_visible_area);
        elementPadding = context.getResources()
                .getDimensionPixelOffset(R.dimen.oc_map_maker_screen_padding_default_for_element);
        smallScreenMinVisibleArea = context.getResources()
                .getDimensionPixelOffset(R.dimen.oc_map_small_screen_min_visible_area);
    }

    /**
     * Inflated with a null parent, so the layout root's XML layout params are not applied until a
     * host container adds the view.
     */
    private void setupView() {
        view = layoutInflater.inflate(R.layout.comp_map_reset_refresh_view, null);
        imageView = view.findViewById(R.id.oc_map_reset_image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped when FastClickUtils reports a fast double click or when no
                // listener is set.
                if (!FastClickUtils.isFastDoubleClick() && resetListener != null) {
                    resetListener.onReset();
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null stops callbacks.
     */
    @Override
    public void setResetListener(OnResetListener listener) {
        this.resetListener = listener;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setResetViewVisibility(int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Padding example: a mapStyle with left 30 and elementPadding 20 gives left 50; a null
     * mapStyle gives 20 on every side.
     */
    @Override
    public void setState(ResetMapState resetMapState) {
        padding = resetMapState.mapStyle;
        int left = padding != null ? padding.left + elementPadding : elementPadding;
        int top = padding != null ? padding.top + elementPadding : elementPadding;
        int right = padding != null ? padding.right + elementPadding : elementPadding;
        int bottom = padding != null ? padding.bottom + elementPadding : elementPadding;

        Logger.info("ldx", "reset map best view =>> " + resetMapState);
        // Applied before building the update because the builders measure against, and some
        // branches overwrite, the map padding.
        applyPadding(left, top, right, bottom);

        // create CameraUpdate
        CameraUpdate cameraUpdate;
        // A non-empty pointList wins over tags; tagSet is read with isEmpty, so it must not be
        // null when pointList is absent.
        if (resetMapState.pointList != null && !resetMapState.pointList.isEmpty()) {
            // The point-list path additionally passes through recalculatePadding to keep a minimum
            // visible area; the tag path uses left, top, right and bottom unchanged.
            ViewportConfig.Padding padding2 = createPadding(left, top, right, bottom);
            ViewportConfig.Padding reCalculatePadding = recalculatePadding(padding2);
            Logger.debug("ldx", "latlng reset map" + " left : " + reCalculatePadding.left + " top "
                    + reCalculatePadding.top + " right " + reCalculatePadding.right + " bottom "
                    + reCalculatePadding.bottom);
            cameraUpdate = buildPointsCameraUpdate(resetMapState.centerPoint, resetMapState.pointList, resetMapState.hasCenterChanged,
                    resetMapState.isLoading, reCalculatePadding.left, reCalculatePadding.top,
                    reCalculatePadding.right, reCalculatePadding.bottom);
        } else if (!resetMapState.tagSet.isEmpty()) {
            cameraUpdate = buildCameraUpdate(resetMapState, left, top, right, bottom);
        } else {
            cameraUpdate = buildZoomCameraUpdate(resetMapState.centerPoint, resetMapState.zoomLevel);
        }

        // The first call and states marked animating move the camera directly; later calls go
        // through moveCameraWithCallback with 250 and no callback.
        if (!resetMapState.isAnimating && !isFirst) {
            MapCameraUtils.moveCameraWithCallback(map, cameraUpdate, 250, null);
        } else {
            MapCameraUtils.moveCamera(map, cameraUpdate);
        }
        // Cleared after every call, whichever branch ran.
        isFirst = false;
    }

    /**
     * set map area padding
     *
     * @param left   left padding
     * @param top    top padding
     * @param right  right padding
     * @param bottom bottom padding
     */
    private void applyPadding(int left, int top, int right, int bottom) {
        // Skipped silently when no map was obtained.
        if (map != null) {
            MapCameraUtils.setPadding(map, left, top, right, bottom);
        }
    }

    private ViewportConfig.Padding createPadding(int left, int top, int right, int bottom) {
        ViewportConfig.Padding padding = new ViewportConfig.Padding();
        padding.left = left;
        padding.top = top;
        padding.right = right;
        padding.bottom = bottom;
        return padding;
    }

    /**
     * The Google vendor path fits marker positions and polyline points as lat/lng bounds; every
     * other vendor fits the elements' own bounds.
     */
    private CameraUpdate buildCameraUpdate(ResetMapState resetMapState, int left, int top, int right, int bottom) {
        if (map.getMapVendor() == MapVendor.GOOGLE) {
            return buildMarkerCameraUpdate(resetMapState, left, top, right, bottom);
        } else {
            return buildElementCameraUpdate(resetMapState, left, top, right, bottom);
        }
    }

    /**
     * Element lookup errors are printed and the elements gathered before the failure are still
     * used.
     */
    private synchronized CameraUpdate buildElementCameraUpdate(ResetMapState resetMapState, int left, int top, int right, int bottom) {
        List<IMapElement> elementList = new ArrayList<>();
        try {
            for (String tag : resetMapState.tagSet) {
                ArrayList<IMapElement> tempList = map.getElementsByTag(tag);
                if (tempList != null) {
                    elementList.addAll(tempList);
                }
                Logger.info("ldx", "createElementCameraUpdate: tags = " + tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int mapViewHeight = map.getHeight();
        map.getWidth();

        // Example: map height 1000, top 300, bottom 500 gives a visible height of 200; with a
        // threshold of 250 the small-screen branch runs.
        int visibleAreaHeight = mapViewHeight - (top + bottom);
        Logger.debug("ldx", "IMapElements" + " left " + left + " top " + top + " right " + right +
                " bottom " + bottom);

        if (resetMapState.startPoint != null && resetMapState.endPoint != null && visibleAreaHeight <= smallScreenMinVisibleArea) {
            // 小屏幕时使用的路由重置
            float level = map.calculateZoomLevel(left, right, top, bottom, resetMapState.startPoint, resetMapState.endPoint);
            Logger.debug("ldx", "IMapElements ... visibleAreaHeight = " + visibleAreaHeight + " level " + level);
            // Resets map padding, widening left, top and right by elementPadding while narrowing
            // bottom by it.
            applyPadding(left + elementPadding, top + elementPadding, right + elementPadding, bottom - elementPadding);
            // Center is the plain arithmetic mean of the start and end latitude and longitude.
            LatLng latLng = new LatLng((resetMapState.startPoint.latitude + resetMapState.endPoint.latitude) / 2,
                    (resetMapState.startPoint.longitude + resetMapState.endPoint.longitude) / 2);
            Logger.debug("ldx", "small screen...");
            // One zoom level below the computed fit, so the route sits with room around it.
            return CameraUpdateFactory.newLatLngZoom(latLng, level - 1);
        } else {
            return CameraUpdateFactory.newElementBoundsRect(elementList, left, right, top, bottom);
        }
    }

    /**
     * Gathers positions from every MapMarker and every point of every MapPolyline under the tags;
     * if several markers are selected, the last one iterated is kept.
     */
    private CameraUpdate buildMarkerCameraUpdate(ResetMapState resetMapState, int left, int top, int right, int bottom) {
        List<LatLng> latLngs = new ArrayList<>();
        MapMarker selectedMarker = null;
        for (String tag : resetMapState.tagSet) {
            ArrayList<IMapElement> tempList = map.getElementsByTag(tag);
            if (tempList != null && !tempList.isEmpty()) {
                for (IMapElement marker :
                        tempList) {
                    if (marker instanceof MapMarker) {
                        MapMarker m = (MapMarker) marker;
                        latLngs.add(m.getPosition());
                        if (m.isSelected()) {
                            selectedMarker = m;
                        }
                    } else if (marker instanceof MapPolyline) {
                        List<LatLng> points = ((MapPolyline) marker).getPoints();
                        if (points != null) {
                            latLngs.addAll(points);
                        }
                    }
                }
            }
            Logger.info("ldx", "createElementCameraUpdate: tags = " + tag);
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : latLngs) {
            // Null positions are skipped so they never reach the bounds builder.
            if (latLng != null) {
                builder.include(latLng);
            }
        }
        LatLngBounds bounds = builder.build();

        ScreenOffset offset = null;
        if (selectedMarker != null) {
            // Offset needs the selected marker's extra points and is measured in screen pixels
            // under the current projection.
            offset = calculateOffset(latLngs, selectedMarker);
        }

        int mapViewHeight = map.getHeight();
        map.getWidth();

        int visibleAreaHeight = mapViewHeight - (top + bottom);
        Logger.debug("ldx", "IMapElements" + " left " + left + " top " + top + " right " + right +
                " bottom " + bottom);
        // Same small-screen route handling as the element builder, taking precedence over the
        // selected-marker offset.
        if (resetMapState.startPoint != null && resetMapState.endPoint != null && visibleAreaHeight <= smallScreenMinVisibleArea) {
            // 小屏幕时使用的路由重置
            float level = map.calculateZoomLevel(left, right, top, bottom, resetMapState.startPoint, resetMapState.endPoint);
            Logger.debug("ldx", "IMapElements ... visibleAreaHeight = " + visibleAreaHeight + " level " + level);
            applyPadding(left + elementPadding, top + elementPadding, right + elementPadding, bottom - elementPadding);
            LatLng latLng = new LatLng((resetMapState.startPoint.latitude + resetMapState.endPoint.latitude) / 2,
                    (resetMapState.startPoint.longitude + resetMapState.endPoint.longitude) / 2);
            Logger.debug("ldx", "small screen...");
            return CameraUpdateFactory.newLatLngZoom(latLng, level - 1);
        }
        // Two passes: the camera is first moved to bounds padded by the offset, synced, and the
        // offset measured again, because pixel offsets depend on the zoom the camera is at.
        if (offset != null) {
            CameraUpdate temp = CameraUpdateFactory.newLatLngBoundsRect(bounds, left + offset.left, right + offset.right, top + offset.top, bottom + offset.bottom);
            // Moves the map immediately, before setState applies the returned update.
            MapCameraUtils.moveCamera(map, temp);
            map.syncCamera();
            ScreenOffset finalOffset = calculateOffset(latLngs, selectedMarker);
            return CameraUpdateFactory.newLatLngBoundsRect(bounds, left + finalOffset.left, right + finalOffset.right, top + finalOffset.top, bottom + finalOffset.bottom);
        }

        // Without a selected marker the bounds are fitted with the given padding only.
        return CameraUpdateFactory.newLatLngBoundsRect(bounds, left, right, top, bottom);
    }

    /**
     * 计算像素偏移量
     *
     * @param latLngs 点集
     * @param selectedMarker 标注点
     * @return 像素偏移量
     */
    private ScreenOffset calculateOffset(List<LatLng> latLngs, MapMarker selectedMarker) {
        // With no extra points a fresh ScreenOffset is returned.
        List<LatLng> selectedExtraPoints = selectedMarker.getExtraPoints();
        if (selectedExtraPoints != null && !selectedExtraPoints.isEmpty()) {
            // builder holds only the given points; extraBuilder also holds the selected marker's
            // extra points, so its bounds contain the first.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            LatLngBounds.Builder extraBuilder = new LatLngBounds.Builder();
            for (LatLng latLng : latLngs) {
                if (latLng != null) {
                    builder.include(latLng);
                    extraBuilder.include(latLng);
                }
            }
            for (LatLng latLng : selectedExtraPoints) {
                if (latLng != null) {
                    extraBuilder.include(latLng);
                }
            }
            LatLngBounds bounds2 = builder.build();
            LatLngBounds bounds = extraBuilder.build();

            ScreenOffset offset = new ScreenOffset();

            MapProjection projection = map.getProjection();
            // The southwest corner supplies the left x and bottom y, the northeast corner the
            // right x and top y.
            PointF pLeftTop = projection.toScreenLocation(bounds.southwest);
            PointF pRightBottom = projection.toScreenLocation(bounds.northeast);

            PointF pLeftTop2 = projection.toScreenLocation(bounds2.southwest);
            PointF pRightBottom2 = projection.toScreenLocation(bounds2.northeast);

            // Example: extra bounds southwest projected at x 80 and base bounds southwest at x 100
            // give a left offset of 20 pixels.
            offset.left = (int) Math.abs(pLeftTop.x - pLeftTop2.x);
            offset.top = (int) Math.abs(pRightBottom.y - pRightBottom2.y);
            offset.right = (int) Math.abs(pRightBottom.x - pRightBottom2.x);
            offset.bottom = (int) Math.abs(pLeftTop.y - pLeftTop2.y);

            return offset;
        }
        return new ScreenOffset();
    }

    /**
     * setState passes the state's centerPoint as startPoint and isLoading as center.
     */
    private CameraUpdate buildPointsCameraUpdate(LatLng startPoint, List<LatLng> endPoints,
                                                 boolean hasCenterChanged, boolean center, int left, int top, int right, int bottom) {
        // 中心点不为空
        if (startPoint != null) {
            // Unlike the branch below, entries here are included without a null check.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < endPoints.size(); i++) {
                builder.include(endPoints.get(i));
            }
            LatLngBounds bounds = builder.build();

            LatLng southwest = bounds.southwest;
            LatLng northeast = bounds.northeast;

            // Each bounds corner and its MapUtil2.reflect image about startPoint are combined; the
            // min and max of the four latitudes and longitudes give a box containing both.
            LatLng s2 = MapUtil2.reflect(southwest, startPoint);
            LatLng n2 = MapUtil2.reflect(northeast, startPoint);

            double minLat = MapUtil2.min(new double[]{southwest.latitude, s2.latitude, northeast.latitude, n2.latitude});
            double minLng = MapUtil2.min(new double[]{southwest.longitude, s2.longitude, northeast.longitude, n2.longitude});

            double maxLat = MapUtil2.max(southwest.latitude, s2.latitude, northeast.latitude, n2.latitude);
            double maxLng = MapUtil2.max(southwest.longitude, s2.longitude, northeast.longitude, n2.longitude);

            LatLng southwest2 = new LatLng(minLat, minLng);
            LatLng northeast2 = new LatLng(maxLat, maxLng);

            LatLngBounds bounds2 = new LatLngBounds(southwest2, northeast2);

            // When the center changed, the camera stays on startPoint and only the zoom comes from
            // the box, clamped to 15..20; for example 12.3 becomes 15 and 21 becomes 20.
            if (hasCenterChanged) {
                float level = map.calculateZoomLevel(left, right, top, bottom, southwest2, northeast2);
                if (level < 15) {
                    level = 15;
                } else if (level > 20) {
                    level = 20;
                }
                return CameraUpdateFactory.newLatLngZoom(startPoint, level);
            } else {
                // Otherwise the whole enlarged box is fitted inside the padding.
                return CameraUpdateFactory.newLatLngBoundsRect(bounds2, left, right, top, bottom);
            }
        } else {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            if (endPoints != null && endPoints.size() > 0) {
                for (int i = 0; i < endPoints.size(); i++) {
                    if (endPoints.get(i) != null) {
                        builder.include(endPoints.get(i));
                    }
                }
            }

            // The zoom is computed with the given padding, and only after that is the padding
            // changed.
            if (center) {
                LatLng centerPoint = computeCenter(endPoints);
                // Corners come from the non-null bounds widened around the geographic center of
                // all points.
                List<LatLng> points = computeBoundsCorners(builder.build(), centerPoint);
                float level = map.calculateZoomLevel(left, right, top, bottom, points.get(0), points.get(1));
                Logger.debug("ldx", "level 222222222 ==> " + level);
                // Moves twice minVisibleArea from bottom padding to top, shifting where the map's
                // center falls on screen.
                MapCameraUtils.setPadding(map, left, top + minVisibleArea * 2, right, bottom - minVisibleArea * 2);
                return CameraUpdateFactory.newLatLngZoom(centerPoint, level);
            } else {
                // Without centering, the plain bounds of the non-null points are fitted.
                return CameraUpdateFactory.newLatLngBoundsRect(builder.build(), left, right, top, bottom);
            }
        }
    }

    /**
     * @param latLngBounds boundary
     * @param centerPoint  center point
     * @return point corners
     */
    private List<LatLng> computeBoundsCorners(LatLngBounds latLngBounds, LatLng centerPoint) {
        // Returns exactly two points, southwest then northeast, of the box covering the bounds and
        // their reflection about centerPoint; the caller reads them by index 0 and 1.
        List<LatLng> latLngs = new ArrayList<>();
        LatLng southwest = latLngBounds.southwest;
        LatLng northeast = latLngBounds.northeast;

        LatLng s2 = MapUtil2.reflect(southwest, centerPoint);
        LatLng n2 = MapUtil2.reflect(northeast, centerPoint);

        double minLat = MapUtil2.min(new double[]{southwest.latitude, s2.latitude, northeast.latitude, n2.latitude});
        double minLng = MapUtil2.min(new double[]{southwest.longitude, s2.longitude, northeast.longitude, n2.longitude});

        double maxLat = MapUtil2.max(southwest.latitude, s2.latitude, northeast.latitude, n2.latitude);
        double maxLng = MapUtil2.max(southwest.longitude, s2.longitude, northeast.longitude, n2.longitude);

        LatLng southwest2 = new LatLng(minLat, minLng);
        LatLng northeast2 = new LatLng(maxLat, maxLng);
        latLngs.add(southwest2);
        latLngs.add(northeast2);

        return latLngs;
    }

    /**
     * Geographic midpoint: each point becomes a unit vector, the vectors are averaged, and the
     * mean is turned back into degrees.
     */
    private LatLng computeCenter(List<LatLng> points) {
        // An empty list makes count 0 and the division yields NaN; setState reaches here only with
        // a non-empty pointList.
        int count = points.size();
        double x = 0, y = 0, z = 0;

        for (LatLng p : points) {
            double latitude = p.latitude * Math.PI / 180;
            double longitude = p.longitude * Math.PI / 180;
            double _x = Math.cos(latitude) * Math.cos(longitude);
            double _y = Math.cos(latitude) * Math.sin(longitude);
            double _z = Math.sin(latitude);
            x += _x;
            y += _y;
            z += _z;
        }

        x /= count;
        y /= count;
        z /= count;

        double hyp = Math.sqrt(x * x + y * y);

        // Example: (0, 0) and (0, 90) average to x 0.5, y 0.5, z 0, giving longitude atan2(0.5,
        // 0.5) = 45 degrees and latitude 0.
        double longitude = Math.atan2(y, x);
        double latitude = Math.atan2(z, hyp);

        return new LatLng(latitude * 180 / Math.PI, longitude * 180 / Math.PI);
    }

    /**
     * A zoom at or below 0 with a point means zoom 18 on that point; a positive zoom without a
     * point keeps the current center via zoomTo.
     */
    private CameraUpdate buildZoomCameraUpdate(LatLng point, float zoomLevel) {
        if (zoomLevel <= 0) {
            if (point != null) {
                return CameraUpdateFactory.newLatLngZoom(point, 18);
            }
        } else {
            if (point != null) {
                return CameraUpdateFactory.newLatLngZoom(point, zoomLevel);
            } else {
                return CameraUpdateFactory.zoomTo(zoomLevel);
            }
        }
        // Reached only when zoomLevel is at or below 0 and point is null, and setState passes the
        // null update on.
        return null;
    }

    /**
     * Works on a new Padding built from the argument and returns it.
     */
    private ViewportConfig.Padding recalculatePadding(ViewportConfig.Padding padding) {
        ViewportConfig.Padding newPadding = new ViewportConfig.Padding(padding);

        Logger.info("ldx", "------------------ reCalculatePadding ------------------");
        Logger.info("ldx", "reCalculatePadding assembleCameraUpdate" + " minVisibleAreaSize "
                + minVisibleArea + " padding(计算前) -> " + newPadding);
        int mapViewHeight = map.getHeight();
        int mapViewWidth = map.getWidth();

        int paddingY = newPadding.top + newPadding.bottom;
        int paddingX = newPadding.left + newPadding.right;

        int visibleAreaHeight = mapViewHeight - paddingY;
        int visibleAreaWidth = mapViewWidth - paddingX;

        Logger.debug("ldx", "reCalculatePadding -> visibleAreaHeight=" + visibleAreaHeight);
        Logger.debug("ldx", "reCalculatePadding -> visibleAreaWidth=" + visibleAreaWidth);


        // Keeps at least minVisibleArea pixels of height between top and bottom padding. Top and
        // bottom each shrink by half the shortfall.
        if (visibleAreaHeight <= minVisibleArea) {
            // Example: height 1000 with top plus bottom 900 leaves 100; with minVisibleArea 300
            // each side shrinks by 100, restoring 300. Integer division drops an odd pixel, and a
            // side can go negative if the shrink exceeds it.
            newPadding.top -= (minVisibleArea - visibleAreaHeight) / 2;
            newPadding.bottom -= (minVisibleArea - visibleAreaHeight) / 2;
        } else if (visibleAreaHeight - extraPadding * 2 <= minVisibleArea) {
            // Adds extraPadding only as far as the floor allows; example extraPadding 40, visible
            // 350, floor 300: each side gains 40 - 15 = 25, leaving exactly 300.
            newPadding.top += extraPadding - (minVisibleArea + extraPadding * 2 - visibleAreaHeight) / 2;
            newPadding.bottom += extraPadding - (minVisibleArea + extraPadding * 2 - visibleAreaHeight) / 2;
        } else {
            newPadding.top += extraPadding;
            newPadding.bottom += extraPadding;
        }

        // Same three cases applied to width, moving left and right.
        if (visibleAreaWidth <= minVisibleArea) {
            newPadding.left -= (minVisibleArea - visibleAreaWidth) / 2;
            newPadding.right -= (minVisibleArea - visibleAreaWidth) / 2;
        } else if (visibleAreaWidth - extraPadding * 2 <= minVisibleArea) {
            newPadding.left += extraPadding - (minVisibleArea + extraPadding * 2 - visibleAreaWidth) / 2;
            newPadding.right += extraPadding - (minVisibleArea + extraPadding * 2 - visibleAreaWidth) / 2;
        } else {
            newPadding.left += extraPadding;
            newPadding.right += extraPadding;
        }

        Logger.info("ldx", "reCalculatePadding assembleCameraUpdate" + " padding(计算后) -> "
                + newPadding);
        Logger.info("ldx", "----------------------------------------------------------");

        return newPadding;
    }
}
