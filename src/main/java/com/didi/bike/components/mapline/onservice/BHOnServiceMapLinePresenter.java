/*
 * Draws the riding-in-progress map for the order held by BHOrderManager: a start marker, a bike
 * marker with a heading arrow, parking-spot markers with their polygons, no-park zones, and a
 * walking route to a chosen spot. onAdd wires everything up: gesture and click listeners, the
 * NavMarkerOverlay, view-model observers, event subscriptions and the orientation listener.
 * clearMapLine undoes each of these and sets detached. Riding-info polling moves the bike and
 * refreshes parking spots. Tapping a parking marker, or the nearest-spot event, calls
 * requestWalkRoute, which keeps selectedMarker and selectedParkingSpot until the route result
 * arrives and is drawn under NAV_OVERLAY_TAG. A map tap during navigation posts false, which
 * removes that route.
 */
package com.didi.bike.components.mapline.onservice;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.ViewConfiguration;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.ride.component.mapline.BHBaseMapLinePresenter;
import com.didi.bike.components.mapline.MapMarkerManager;
import com.didi.bike.ebike.biz.riding.RidingViewModel;
import com.didi.bike.ebike.biz.walknavi.RouteOverlayFactory;
import com.didi.bike.ebike.biz.walknavi.WalkNaviState;
import com.didi.bike.ebike.biz.walknavi.WalkNaviViewModel;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.riding.RidingInfoResult;
import com.didi.bike.ebike.data.search.ParkingSearchResult;
import com.didi.bike.ebike.data.search.ParkingSpot2;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.bike.utils.TextSpanUtils;
import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MapPadding;
import com.didi.common.map.util.CollectionUtil;
import com.didi.common.sensor.OrientationListener;
import com.didi.common.sensor.OrientationManager;
import com.didi.map.flow.callback.config.poi.PoiMarkerItem;
import com.didi.map.flow.component.state.FlowState;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.base.dialog.MessageDialogInfo;
import com.didi.ride.R;
import com.didi.ride.component.mapinfowindow.base.InfoWindowFactory;
import com.didi.ride.component.mapinfowindow.model.TipModel;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.map.mappoiselect.PoiSelectConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务中的地图线
 */
public class BHOnServiceMapLinePresenter extends BHBaseMapLinePresenter implements OrientationListener {

    /**
     * 步行导航线及相关 marker 的 tag
     */
    private static final String NAV_OVERLAY_TAG = "on_service_navi_tag";

    /**
     * Set in observeViewModels, so it stays null when onAdd returns early for lack of an order;
     * the page stop and pause hooks check for that.
     */
    private RidingViewModel ridingViewModel;
    private long orderId;
    /**
     * False after onAdd and true after clearMapLine; only the asynchronous order-detail callback
     * reads it, so a late reply adds no start marker after the line is cleared.
     */
    private boolean detached;

    /**
     * Tapping the map while a walk route is shown asks for a best-view refresh and posts false to
     * the navigating live data, whose observer then removes the route overlay.
     */
    private Map.OnMapClickListener mapClickListener = new Map.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            if (walkNaviViewModel.isNavigating()) {
                doPublish("event_best_view_refresh_invoke");
                //取消上次导航
                walkNaviViewModel.getNavigatingLiveData().postValue(false);
            }
        }
    };

    /**
     * Traces map drags: onDown records the press point and onUp compares the release point against
     * the touch slop. Every callback returns false, so the map still handles each gesture itself.
     */
    private class MapDragListener implements Map.OnMapGestureListener {

        public float lastX;
        public float lastY;

        /**
         * Scaled touch slop in pixels from the platform ViewConfiguration, read once when the
         * listener is created.
         */
        final int touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();

        @Override
        public void onMapStable() {

        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onDown(float x, float y) {
            lastX = x;
            lastY = y;
            return false;
        }

        @Override
        public boolean onFling(float x, float y) {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public boolean onScroll(float x, float y) {
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            // Example: with a slop of 16, a release 20 px right of the press gives dx = 20,
            // outside (-16, 16), so a drag is traced; a 10 px move on both axes is not.
            if (!isWithinSlop(x - lastX, y - lastY, touchSlop)) {
                EbikeTrace.create("ebike_p_riding_map_drag").commit(mContext);
            }
            return false;
        }

        private boolean isWithinSlop(final float dx, final float dy, int slop) {
            // Bounds are strict, so a move of exactly slop pixels on either axis counts as a drag.
            return (dx > -slop && dx < slop && dy > -slop && dy < slop);
        }
    }

    private Map.OnMapGestureListener mapDragListener = new MapDragListener();

    /**
     * Calls refreshRegions each time the city configuration event is published, as well as once at
     * the end of onAdd.
     */
    private BaseEventPublisher.EventListener<BaseEventPublisher.Event> cityConfigListener = new BaseEventPublisher.EventListener<BaseEventPublisher.Event>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.Event event) {
            refreshRegions();
        }
    };

    /**
     * Looks up the marker for the view model's nearest spot by the same tag that showParkingSpots
     * builds, then starts a walk route to it. Nothing happens if no spot is known or its marker is
     * not on the map.
     */
    private BaseEventPublisher.EventListener<BaseEventPublisher.Event> nearestSpotListener = new BaseEventPublisher.EventListener<BaseEventPublisher.Event>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.Event event) {
            ParkingSpot2 parkingSpot2 = ridingViewModel.getNearestParkingSpot();
            if (parkingSpot2 != null) {
                MapMarker marker = markerManager.getMarker("bh_oneservice_park_tag" + parkingSpot2.spotId);
                if (marker != null) {
                    requestWalkRoute(marker, parkingSpot2);
                }
            }
        }
    };

    private MapMarkerManager markerManager;
    private BitmapDescriptor parkIcon;
    /**
     * Tags of the parking markers and polygons added by showParkingSpots, so clearParkingMarkers
     * can remove them all before the next batch is drawn.
     */
    private List<String> parkTagIds = new ArrayList<>();
    /**
     * selectedMarker and selectedParkingSpot hold the route target from requestWalkRoute until the
     * route observer reads them and resets both to null.
     */
    private MapMarker selectedMarker;
    private ParkingSpot2 selectedParkingSpot;
    /**
     * Heading last applied to the arrow. It starts at 0 and changes only when a reading differs
     * from it by more than 5.
     */
    private float lastBearing;
    private NavMarkerOverlay navMarkerOverlay;

    private WalkNaviViewModel walkNaviViewModel;

    public BHOnServiceMapLinePresenter(Context context, BusinessContext bizCtx) {
        super(context, bizCtx);
        // The marker manager works on the business map and holds the parking markers and their
        // info windows.
        markerManager = new MapMarkerManager(bizCtx.getMap());
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        detached = false;
        parkIcon = BitmapDescriptorFactory.fromResource(mContext, R.drawable.ride_bike_park);
        // Clears leftover map-flow and POI-select state before drawing, even when there is no
        // current order.
        resetMapState();
        BHOrder bike2Order = BHOrderManager.getInstance().getCurrentOrder();
        // Without a current order nothing else is set up: no listeners, overlay, observers or
        // subscriptions.
        if (bike2Order == null) {
            return;
        }
        // Coordinates of 0 or below count as missing. In that case the order detail is fetched,
        // and the callback adds the marker only if the fetched order has positive coordinates and
        // the presenter is not detached.
        if (bike2Order.startLat > 0 && bike2Order.startLng > 0) {
            LatLng latLng = new LatLng(bike2Order.startLat, bike2Order.startLng);
            mView.addStartMarkerWithFlag(latLng, "", 0, false);
        } else {
            BHOrderManager.getInstance().fetchOrderDetail(bike2Order.orderId, new BHOrderManager.OrderDetailListener() {
                @Override
                public void onSuccess(BHOrder bike2Order) {
                    if (bike2Order != null && !detached) {
                        if (bike2Order.startLat > 0 && bike2Order.startLng > 0) {
                            LatLng latLng = new LatLng(bike2Order.startLat, bike2Order.startLng);
                            mView.addStartMarkerWithFlag(latLng, "", 0, false);
                        }
                    }
                }

                @Override
                public void onFail() {

                }
            });
        }
        mapLineView.addMapGestureListener(mapDragListener);
        businessContext.getMap().addOnMapClickListener(mapClickListener);
        mView.hideMapLine();

        //这里会手动更新 bike marker 的位置
        navMarkerOverlay = new NavMarkerOverlay(mContext, businessContext.getMap(), new LatLng(bike2Order.startLat, bike2Order.startLng)) {

            @Override
            protected int getArrowIconRes() {
                return R.drawable.ride_icon_location_arrow;
            }

            @Override
            protected int getBikeIconRes() {
                return getMapIconRes();
            }

            @Override
            protected BitmapDescriptor getBikeIconDescriptor() {
                return getBikeIcon();
            }
        };
        // Must run before updatePosition or updateRotation, which act on the markers created here.
        navMarkerOverlay.addMarkers();


        // Observers are bound after the overlay exists, because the riding-info observer calls
        // navMarkerOverlay.updatePosition.
        observeViewModels();

        subscribe("bh_event_city_config_get", cityConfigListener);
        subscribe("bh_event_show_nearest", nearestSpotListener);
        //监听方向角变化，更新 bike marker 的旋转角度
        OrientationManager.getInstance(mContext).addListener(this);
        refreshRegions();
    }

    /**
     * Undoes onAdd. It marks the presenter detached and removes the listeners, the route, the view
     * markers, the manager's markers, the overlay and parking markers, and the event and
     * orientation subscriptions. Observers bound to the lifecycle owner are not removed here.
     */
    @Override
    protected void clearMapLine() {
        super.clearMapLine();
        detached = true;
        mapLineView.removeMapGestureListener(mapDragListener);
        businessContext.getMap().removeOnMapClickListener(mapClickListener);
        mView.removeMarker(NAV_OVERLAY_TAG);
        mView.clearMarkers();
        markerManager.clear();
        // Null when onAdd returned before creating the overlay for lack of an order.
        if (navMarkerOverlay != null) {
            navMarkerOverlay.removeMarkers();
        }
        clearParkingMarkers();
        unsubscribe("bh_event_city_config_get", cityConfigListener);
        unsubscribe("bh_event_show_nearest", nearestSpotListener);
        OrientationManager.getInstance(mContext).removeListener(this);
    }

    /**
     * Stopping the page cancels the riding-info loop, while pausing it (below) only pauses the
     * loop.
     */
    @Override
    protected void onPageStop() {
        super.onPageStop();
        if (ridingViewModel != null) {
            ridingViewModel.cancelRidingInfoLoop();
        }
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        if (ridingViewModel != null) {
            ridingViewModel.pauseRidingInfoLoop();
        }
    }

    /**
     * Gets the shared view models from the host fragment, starts polling riding info for the
     * current order id, and binds four observers to this page's lifecycle: riding info, parking
     * spots, walk route and navigating flag.
     */
    private void observeViewModels() {
        orderId = BHOrderManager.getInstance().getCurrentOrderId();
        ridingViewModel = ViewModelHelper.getViewModel(getHostFragment(), RidingViewModel.class);
        walkNaviViewModel = ViewModelHelper.getViewModel(getHostFragment(), WalkNaviViewModel.class);

        ridingViewModel.startRidingInfoLoop(mContext, orderId);

        ridingViewModel.getRidingInfo().bindObserver(getLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                RidingInfoResult ridingInfoResult = (RidingInfoResult) o;
                handleRidingInfo(ridingInfoResult);
            }

            public void handleRidingInfo(final RidingInfoResult result) {
                if (result == null) {
                    return;
                }
                // Inside a parking area, a result refreshes parking spots only when unlocking is
                // allowed, and requests a best view only when no walk route is shown. In every
                // non-null case the bike and arrow markers move to the result's position.
                if (ridingViewModel.isInParkingArea()) {
                    if (ridingViewModel.isCanUnlock()) {
                        ridingViewModel.refreshParkingSpots(mContext);
                    }

                    if (!walkNaviViewModel.isNavigating()) {
                        doPublish("event_best_view_refresh_invoke");
                    }
                }
                navMarkerOverlay.updatePosition(new LatLng(result.lat, result.lng));
            }
        });
        ridingViewModel.getParkingSpots().bindObserver(getLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                ParkingSearchResult searchResult = (ParkingSearchResult) o;
                handleSearchResult(searchResult);
            }

            // Parking spots are redrawn for any non-null result. No-park zones are drawn from the
            // list when it is non-empty; otherwise showNoParkZones gets null.
            public void handleSearchResult(ParkingSearchResult searchResult) {
                if (searchResult != null) {
                    showParkingSpots(searchResult);
                }
                if (searchResult != null && searchResult.noParkingAreaList != null && searchResult.noParkingAreaList.size() > 0) {
                    showNoParkZones(searchResult.noParkingAreaList, true);
                } else {
                    showNoParkZones(null, true);
                }
            }
        });


        walkNaviViewModel.getRouteLiveData().bindObserver(getLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                WalkNaviState walkNaviState = (WalkNaviState) o;
                handleWalkRoute(walkNaviState);
            }

            public void handleWalkRoute(WalkNaviState walkNaviState) {
                //关闭 loading
                dismissDialog(1);
                // A null state only closes the loading dialog shown with id 1 by requestWalkRoute.
                if (walkNaviState != null) {
                    List<LatLng> latLngs = new ArrayList<>();
                    double distance;
                    // On success the path is copied into a fresh list, which stays empty if the
                    // path is empty; on failure the returned list is used as is.
                    if (walkNaviState.success) {
                        List<LatLng> path = walkNaviState.path;
                        if (!CollectionUtil.isEmpty(path)) {
                            latLngs.addAll(path);
                        }
                        distance = walkNaviState.distance;
                    } else {
                        latLngs = walkNaviState.path;
                        distance = walkNaviState.distance;
                    }
                    // Truncated toward zero for both the trace and the bubble, e.g. 123.9 becomes
                    // 123.
                    int dis = (int) distance;

                    // Sent only while a spot from requestWalkRoute is pending; both selections are
                    // reset below, so a repeated result sends no second trace.
                    if (selectedParkingSpot != null) {
                        //用户点击停车点后进行导航
                        EbikeTrace.TraceBuilder traceBuilder = EbikeTrace.create("ebike_p_riding_iconParking_ck");
                        traceBuilder.put("parkID", selectedParkingSpot.spotId);
                        traceBuilder.put("parkLat", selectedParkingSpot.lat);
                        traceBuilder.put("parkLng", selectedParkingSpot.lng);
                        traceBuilder.put("distance", dis);
                        traceBuilder.commit(mContext);
                    }

                    //显示导航气泡
                    TipModel tipModel = new TipModel();
                    // The distance is formatted into the string resource, and the whole text is
                    // then coloured.
                    String txt = mContext.getString(R.string.ride_walk_navi_infowindow_distance, dis + "");
                    tipModel.setText(TextSpanUtils.applyColor((CharSequence) txt, mContext.getResources().getColor(R.color.ride_color_FE914B)));
                    //替换 InfoWindow 样式
                    markerManager.setInfoWindowView(selectedMarker, InfoWindowFactory.createImageWindow(mContext, tipModel));
                    // The old route is removed before the new one is drawn under the same tag.
                    // Clearing the selection makes the next tap start fresh.
                    mView.removeMarker(NAV_OVERLAY_TAG);
                    selectedMarker = null;
                    selectedParkingSpot = null;

                    if (walkNaviState.success) {
                        //画导航线
                        mView.addPolyline(NAV_OVERLAY_TAG, RouteOverlayFactory.createPolyline(mContext, latLngs));
                    } else {
                        //路线规划失败时直接用返回的点画线
                        mView.addRoutePolyline(NAV_OVERLAY_TAG, latLngs, 0x41);
                    }

                    // Best view is refreshed after every route result, success or failure.
                    doPublish("event_best_view_refresh_invoke");
                }
            }
        });

        walkNaviViewModel.getNavigatingLiveData().bindObserver(getLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                Boolean isNaving = (Boolean) o;
                handleNavigating(isNaving);
            }

            public void handleNavigating(Boolean isNaving) {
                // Only an explicit false removes the route; true or null leaves the map unchanged.
                if (isNaving != null && !isNaving) {
                    mView.removeMarker(NAV_OVERLAY_TAG);
                }
            }
        });

    }

    private void resetMapState() {
        // 清除上次残存状态
        FlowState.reset();
        PoiSelectConfig.setEnabled(false);
    }

    /**
     * 显示停车点
     */
    private void showParkingSpots(ParkingSearchResult searchResult) {
        // Each batch replaces the last one: old markers and polygons are removed first, so an
        // empty result leaves no parking spots on the map.
        clearParkingMarkers();
        List<ParkingSpot2> spots = searchResult.parkingSpots;

        if (CollectionUtil.isEmpty(spots)) {
            return;
        }

        for (int i = 0; i < spots.size(); i++) {
            final ParkingSpot2 spot = spots.get(i);
            // This tag links the marker, its polygon and the parkTagIds entry, and lets the
            // nearest-spot listener find the marker by spot id.
            String tagId = "bh_oneservice_park_tag" + spot.spotId;
            markerManager.addMarker(new PoiMarkerItem(tagId, new MapPadding().icon(parkIcon).position(new LatLng(spot.lat, spot.lng)).zIndex(92)))
                    .setOnMarkerClickListener(new Map.MapMarkerHandle() {
                        @Override
                        public boolean onMarkerClick(MapMarker marker) {
                            requestWalkRoute(marker, spot);
                            return false;
                        }
                    });

            // The polygon uses the marker's tag, so clearParkingMarkers can remove it by that tag.
            drawPolygon(tagId, spot.coordinates, mContext.getResources().getColor(R.color.ride_color_334A4C5B), 0);

            parkTagIds.add(tagId);
        }
    }

    private void clearParkingMarkers() {
        // Each tag is removed from the view, the map and the marker manager, because the marker
        // and the polygon were added through different paths.
        if (!CollectionUtil.isEmpty(parkTagIds)) {
            for (String tag : parkTagIds) {
                mView.removeMarker(tag);
                businessContext.getMap().removeByTag(tag);
                markerManager.removeMarker(tag);
            }
            parkTagIds.clear();
        }
    }

    /**
     * Shows a loading dialog with id 1, records the target for the route observer, marks
     * navigation active, and asks for a walking route from the order's start coordinates to the
     * marker's position. The route observer finishes the flow.
     */
    private void requestWalkRoute(MapMarker marker, ParkingSpot2 spot) {
        BHOrder bikeOrder = BHOrderManager.getInstance().getCurrentOrder();
        if (bikeOrder == null) {
            return;
        }
        //显示 loading
        MessageDialogInfo msgDlgInfo = new MessageDialogInfo(1);
        msgDlgInfo.setMessage(mContext.getString(R.string.ride_loading));
        showDialog(msgDlgInfo);

        selectedMarker = marker;
        selectedParkingSpot = spot;

        walkNaviViewModel.getNavigatingLiveData().postValue(true);
        walkNaviViewModel.requestRoute(mContext,
                BHOrderManager.getInstance().getCurrentOrder().startLat,
                BHOrderManager.getInstance().getCurrentOrder().startLng,
                marker.getPosition().latitude,
                marker.getPosition().longitude
        );
    }

    @Override
    public void onOrientationChanged(float v, float v1, float v2) {
        // Only the first angle is used. For example, after 10 is applied, 14 is ignored and 16
        // rotates the arrow.
        if (navMarkerOverlay != null && Math.abs(lastBearing - v) > 5) {
            navMarkerOverlay.updateRotation(v);
            lastBearing = v;
        }
    }

    @Override
    protected BitmapDescriptor getBikeIcon() {
        return super.getBikeIcon();
    }

    @Override
    protected int getMapIconRes() {
        return R.drawable.ride_bh_icon_bike_on_service;
    }

    protected void initView(Context context) {
    }

    @Override
    protected String getRegionTag() {
        return "bh_onservice_region_tag";
    }

    @Override
    protected String getParkTag() {
        return "bh_oneservice_park_tag";
    }

    /**
     * Keeps a bike marker and a heading arrow at one point. The options are built once in the
     * constructor; addMarkers puts both on the map, updatePosition moves both, and updateRotation
     * turns only the arrow.
     */
    abstract class NavMarkerOverlay {
        private final Context context;

        private final Map map;
        private MapMarker arrowMarker;

        private MapMarker bikeMarker;

        private MapPadding bikeOptions;
        private MapPadding arrowOptions;

        public NavMarkerOverlay(Context context, Map map, LatLng startPoint) {
            this.context = context;
            this.map = map;

            arrowOptions = new MapPadding();
            BitmapDescriptor arrowIcon = getArrowIconDescriptor();

            // A descriptor from the subclass takes precedence; otherwise the icon resource is
            // decoded into a bitmap.
            if (arrowIcon == null) {
                arrowIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mContext.getResources(), getArrowIconRes()));
            }

            arrowOptions.icon(arrowIcon);
            arrowOptions.anchor(0.5f, 0.5f);
            arrowOptions.zIndex(90);
            arrowOptions.position(startPoint);

            bikeOptions = new MapPadding();
            BitmapDescriptor bikeIcon = getBikeIconDescriptor();

            if (bikeIcon == null) {
                bikeIcon = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mContext.getResources(), getBikeIconRes()));
            }
            bikeOptions.icon(bikeIcon);
            bikeOptions.anchor(0.5f, 0.5f);
            // The bike's z-index of 93 is above the arrow's 90, so at the shared centre anchor the
            // bike is drawn over the arrow.
            bikeOptions.zIndex(93);
            bikeOptions.position(startPoint);
        }

        protected abstract int getArrowIconRes();

        protected abstract int getBikeIconRes();

        protected BitmapDescriptor getBikeIconDescriptor() {
            return null;
        }

        protected BitmapDescriptor getArrowIconDescriptor() {
            return null;
        }

        public void addMarkers() {
            arrowMarker = map.addMarker("htw_bike_arrow_marker", arrowOptions);
            bikeMarker = map.addMarker("htw_bike_marker", bikeOptions);
        }

        public void removeMarkers() {
            map.removeMarker(arrowMarker);
            map.removeMarker(bikeMarker);
        }

        public void updatePosition(LatLng newPosition) {
            // The stored options are updated together with the live markers, so both stay at the
            // same position.
            bikeOptions.position(newPosition);
            arrowOptions.position(newPosition);
            bikeMarker.setPosition(newPosition);
            arrowMarker.setPosition(newPosition);
        }

        /**
         *
         * @param rotation 方向角
         */
        public void updateRotation(float rotation) {
            // Only the stored arrow options are rotated; then their icon, alpha, anchor, rotation
            // and clickability are copied onto the live arrow marker, if it exists.
            arrowOptions.rotation(rotation);
            MapMarker marker = arrowMarker;
            if (marker != null) {
                marker.setIcon(mContext, arrowOptions.getIcon());
                marker.setAlpha(arrowOptions.getAlpha());
                marker.setAnchor(arrowOptions.getAnchorU(), arrowOptions.getAnchorV());
                marker.setRotation(arrowOptions.getRotation());
                marker.setClickable(arrowOptions.getBaseOptions().isClickable());
            }
        }
    }

}
