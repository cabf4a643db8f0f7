/*
 * Base map presenter for a ride screen that keeps several map elements in step with a set of view
 * models: the center marker, nearby parking spots, no-parking and parking areas, operation regions
 * and a walking route to a chosen spot. onCreate fetches the view models from the fragment, reads
 * the current order's start point and registers observers. The riding-mode LiveData decides
 * whether positions come from the riding info or from the device's last location. Spot loading,
 * spot selection and route requests are chained through observers: a route request opens loading
 * dialog 1, and the route observer closes it, draws the route and reframes the map. Observers and
 * empty hooks are protected, so subclasses can register or override them, and map overlays are
 * torn down only when the fragment is being removed.
 */
package com.didi.ride.component.mapline;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.ebike.biz.walknavi.WalkNaviState;
import com.didi.bike.ebike.biz.walknavi.WalkNaviViewModel;
import com.didi.bike.ebike.data.order.BHState;
import com.didi.bike.utils.ResourceUtils;
import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MapPadding;
import com.didi.common.map.model.MarkerIconFactory;
import com.didi.common.map.util.CollectionUtil;
import com.didi.onecar.base.ActivityStack;
import com.didi.onecar.base.ToastHandler;
import com.didi.onecar.base.dialog.MessageDialogInfo;
import com.didi.ride.R;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.config.EbikeNearbyRoutePlanConfig;
import com.didi.ride.biz.config.NearbyRoutePlanConfig;
import com.didi.ride.biz.data.homerelated.RideNearbyParkingSpotResult;
import com.didi.ride.biz.data.homerelated.RideOpRegionResult;
import com.didi.ride.biz.data.homerelated.RideRegionShape;
import com.didi.ride.biz.data.park.ParkZone;
import com.didi.ride.biz.data.park.SpotParkZone;
import com.didi.ride.biz.data.parkingarea.ParkingAreaListResult;
import com.didi.ride.biz.data.riding.RideRidingInfo;
import com.didi.ride.biz.manager.CityConfigManager;
import com.didi.ride.biz.manager.RideParkManager;
import com.didi.ride.biz.manager.RideOperationRegionManager;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.RideMapViewModel;
import com.didi.ride.biz.viewmodel.UnlockStatusViewModel;
import com.didi.ride.biz.viewmodel.riding.RideBHRidingViewModel;
import com.didi.ride.biz.viewmodel.riding.RideRidingInfoViewModel;
import com.didi.ride.component.mapline.base.AbsMapLinePresenter;
import com.didi.ride.util.MapUtil2;
import com.didi.ride.util.RideLog;
import com.didi.sdk.util.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class RideBaseMapLinePresenter extends AbsMapLinePresenter {

    private static final String LOG_TAG = "RideBaseMapLinePresenter";

    /**
     * True for a bike, false otherwise; it picks the route-planning feature switch and the vehicle
     * icon, and decides whether parking spots may be shown.
     */
    protected boolean isBike;
    /**
     * Start point of the current order, set in onCreate via initOrderInfo; it stays null when no
     * order exists.
     */
    protected RideLatLng mStartLatLng;
    /**
     * End point, set only when initOrderEndPoint is called.
     */
    protected RideLatLng mEndLatLng;
    protected WalkNaviViewModel walkNaviViewModel;
    /**
     * Fetched only for non-bikes, so it stays null for bikes.
     */
    protected RideBHRidingViewModel bhRidingViewModel;
    protected RideRidingInfoViewModel ridingInfoViewModel;
    /**
     *  判断当前是中心点 图标透明图标，还是有停车点信息的图标
     */
    private boolean centerMarkerTransparent = false;
    /**
     * Set by a map tap made while no spot is selected, and cleared when the order finishes; while
     * it is set, the nearby-parking observer frames the loaded spots instead of re-centering on
     * the user.
     */
    protected boolean mMapClickPending;
    /**
     * Created in the constructor, so it can be used before onCreate, unlike the view models, which
     * stay null until then.
     */
    protected MapLineOverlayManager mapLineController;
    protected RideMapViewModel mapViewModel;
    protected UnlockStatusViewModel unlockStatusViewModel;

    /**
     * Outside riding mode, each non-null location fix moves or redraws the center marker; in
     * riding mode the riding-info observer does that instead.
     */
    protected Observer<LocationInfo> locationObserver = new Observer<LocationInfo>() {
        @Override
        public void onChanged(LocationInfo locationInfo) {
            if (locationInfo == null) {
                return;
            }

            if (!isRiding()) {
                refreshCenterMarker();
            }
        }
    };

    /**
     * Taps only matter here while a spot is selected, and they are handed to the map view model;
     * the tap listener in setMapClickListener covers the opposite case.
     */
    protected Map.OnMapClickListener mapClickListener = new Map.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            if (RideParkManager.getInstance().getSelectedSpot() != null) {
                mapViewModel.onMapClicked();
            }
        }
    };

    private Observer<WalkNaviState> walkNaviObserver = new Observer<WalkNaviState>() {
        @Override
        public void onChanged(WalkNaviState walkNaviState) {
            // Dialog id 1 is the loading dialog opened by showNavigation and navigateToParking, so
            // it is closed on every route result, even a null one.
            dismissDialog(1);

            if (walkNaviState != null) {
                onWalkNaviRoute(walkNaviState);

                List<LatLng> pointList = null;

                // On success the path is copied into a fresh list, so an empty or null path still
                // yields an empty non-null list; on failure the path is passed through as is and
                // may be null.
                if (walkNaviState.success) {
                    pointList = new ArrayList<>();
                    List<LatLng> robPointList = walkNaviState.path;
                    if (!CollectionUtil.isEmpty(robPointList)) {
                        pointList.addAll(robPointList);
                    }
                } else {
                    pointList = walkNaviState.path;
                }

                // The first argument is true when planning failed.
                mapLineController.showWalkRoute(!walkNaviState.success, pointList);

                // 规划之后调整视野
                if (!CollectionUtils.isEmpty(pointList)) {
                    List<RideLatLng> rideLatLngList = new ArrayList<>();
                    for (LatLng latLng: pointList) {
                        rideLatLngList.add(new RideLatLng(latLng.latitude, latLng.longitude));
                    }

                    // Only the route points are passed, so the map is reframed to fit the whole
                    // route; for example, a three-point path keeps all three points in view.
                    mapViewModel.updateMapReset(false, null, rideLatLngList, null);
                }
            }
        }
    };

    protected Observer<RideRidingInfo> ridingLocationObserver = new Observer<RideRidingInfo>() {
        @Override
        public void onChanged(RideRidingInfo rideRidingInfo) {
            if (rideRidingInfo == null) {
                return;
            }

            // In riding mode spots are reloaded around the riding position; otherwise they are
            // reloaded around the device's last known location, and the center marker is left to
            // locationObserver.
            if (isRiding()) {
                refreshCenterMarker();
                mapViewModel.reloadParkingSpots(mContext, rideRidingInfo.lat, rideRidingInfo.lng, isBike);
            } else {
                LocationInfo locationInfo = BizServices.getLocationService().getLastLocation();
                mapViewModel.reloadParkingSpots(mContext, locationInfo.latitude, locationInfo.longitude, isBike);
            }
            // Redraws the loaded spots, which takes effect only for bikes in cities where the spot
            // area is open.
            setParkingVisible(true);
        }
    };

    /**
     * Each non-null result redraws the spots with the current selection and replaces the
     * no-parking areas, then decides whether to move the map.
     */
    protected Observer<RideNearbyParkingSpotResult> nearbyParkingObserver = new Observer<RideNearbyParkingSpotResult>() {
        @Override
        public void onChanged(RideNearbyParkingSpotResult rideNearbyParkingSpotResult) {
            if (rideNearbyParkingSpotResult == null) {
                return;
            }

            //update ParkingSpots
            showParkingSpots(rideNearbyParkingSpotResult.nearbyParkingSpotList, RideParkManager.getInstance().getSelectedSpot());

            //update no park area
            mapLineController.showNoParkingAreas(rideNearbyParkingSpotResult.noParkingAreaList, true);

            // 导航未清除时不再去规划
            if (walkNaviViewModel.getRouteLiveData().getValue() != null) {
                return;
            }

            // A tap-triggered load frames all nearby parking points; any other load re-centers on
            // the current position with the nearby points in view.
            if (mMapClickPending) {
                mapViewModel.updateMapReset(false, null, mapViewModel.getNearbyParkingPoints(), null);
            } else {
                moveMapToCurrentLocation();
            }
        }
    };

    protected Observer<ParkingAreaListResult> parkingAreaObserver = new Observer<ParkingAreaListResult>() {
        @Override
        public void onChanged(ParkingAreaListResult parkingAreaListResult) {
            if (parkingAreaListResult == null) {
                return;
            }

            //update parking areas
            mapLineController.showParkingAreas(parkingAreaListResult.parkingAreaInfoList);
        }
    };

    /**
     * Shown by selectParkingSpot when the loaded list yields no first spot.
     */
    private void showNoParkingSpotToast() {
        ToastHandler.ToastInfo toast = new ToastHandler.Builder()
                .setType(ToastHandler.ToastType.INFO)
                .setMessage(ResourceUtils.getString(mContext, R.string.ride_bike_nearby_no_parking_spot_toast))
                .setDuration(0);
        showToast(toast);
    }

    /**
     * Takes the first loaded spot and records it as the shared selection, posts it to the riding
     * info, redraws the spots with it as the serving spot and requests a walking route to it; when
     * there is no spot, only the toast is shown.
     */
    private void selectParkingSpot() {
        SpotParkZone spot = mapViewModel.getFirstParkingSpot();
        if (spot == null) {
            showNoParkingSpotToast();
        } else {
            RideParkManager.getInstance().setSelectedSpot(spot);
            ridingInfoViewModel.postParkingInfo(true, spot);
            showParkingSpots(mapViewModel.getNearbyParkingSpotList(), spot);
            showNavigation(spot);
        }
    }

    /**
     * Only the overlay manager is built here; the view models are fetched in onCreate, so methods
     * that touch them must not run earlier.
     */
    public RideBaseMapLinePresenter(Context context, Map map, boolean isBike) {
        super(context);
        this.isBike = isBike;
        mapLineController = new MapLineOverlayManager(map, context);
    }

    /**
     * Requests a walking route from the current position to the given parking spot.
     */
    protected void showNavigation(SpotParkZone spot) {
        if (spot == null) {
            return;
        }

        // Each vehicle type has its own feature switch; when the switch for the current type is
        // off, no route is requested and no dialog is shown.
        NearbyRoutePlanConfig bikeConfig = ApolloFeatureLoader.loadFeature(NearbyRoutePlanConfig.class);
        EbikeNearbyRoutePlanConfig ebikeConfig = ApolloFeatureLoader.loadFeature(EbikeNearbyRoutePlanConfig.class);
        RideLog.info("showNavi: bike mIsBike===" + isBike + ", allow=" + bikeConfig.isEnabled());
        RideLog.info("showNavi: ebike mIsBike===" + isBike + ", allow=" + ebikeConfig.isEnabled());
        if (isBike && !bikeConfig.isEnabled()) {
            return;
        } else if (!isBike && !ebikeConfig.isEnabled()) {
            return;
        }

        RideLatLng fromPoint = null;
        // In riding mode the route starts at the riding position; if that is not loaded yet, the
        // method returns before opening the loading dialog, so no dialog is left open.
        if (isRiding()) {
            RideRidingInfo ridingInfo = ridingInfoViewModel.getRidingInfo().getValue();
            if (ridingInfo != null) {
                fromPoint = new RideLatLng(ridingInfo.lat, ridingInfo.lng);
            }
        } else {
            LocationInfo locationInfo = BizServices.getLocationService().getLastLocation();
            fromPoint = new RideLatLng(locationInfo.latitude, locationInfo.longitude);
        }

        if (fromPoint == null) {
            return;
        }

        MessageDialogInfo messageDialogInfo = new MessageDialogInfo(1);
        messageDialogInfo.setMessage(mContext.getString(R.string.ride_loading));
        showDialog(messageDialogInfo);
        // The result arrives through walkNaviObserver, which closes dialog 1.
        walkNaviViewModel.requestRoute(mContext, fromPoint.latitude, fromPoint.longitude, spot.centerLat, spot.centerLng);
    }

    /**
     * Unlike showNavigation, the route always starts at the device's last location, ignores riding
     * mode and the feature switches, and the loading dialog is optional.
     */
    protected void navigateToParking(double rideLatitude, double rideLongitude, boolean needLoading) {
        if (needLoading) {
            MessageDialogInfo messageDialogInfo = new MessageDialogInfo(1);
            messageDialogInfo.setMessage(mContext.getString(R.string.ride_loading));
            showDialog(messageDialogInfo);
        }

        LocationInfo locationInfo = BizServices.getLocationService().getLastLocation();
        walkNaviViewModel.requestRoute(mContext, locationInfo.latitude, locationInfo.longitude, rideLatitude, rideLongitude);
    }

    /**
     * Clears the drawn route and the view model's route only when one is held; after that, the
     * next nearby-parking result may move the map again.
     */
    protected void clearWalkNavi() {
        if (walkNaviViewModel.getRouteLiveData().getValue() != null) {
            mapLineController.clearWalkRoute();
            walkNaviViewModel.clearRoute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the map of the top page's presenter first, guarding each step of the chain
        // against null.
        if (ActivityStack.getInstance() != null && ActivityStack.getInstance().getTopPage() != null
                && ActivityStack.getInstance().getTopPage().getPresenter() != null) {
            ActivityStack.getInstance().getTopPage().getPresenter().resetMap();
        }

        // The view models must be fetched before initOrderInfo and before any observer is
        // registered, since the observers read them.
        unlockStatusViewModel = ViewModelHelper.getViewModel(getFragment(), UnlockStatusViewModel.class);

        ridingInfoViewModel = ViewModelHelper.getViewModel(getFragment(), RideRidingInfoViewModel.class);

        walkNaviViewModel = ViewModelHelper.getViewModel(getFragment(), WalkNaviViewModel.class);
        mapViewModel = ViewModelHelper.getViewModel(getFragment(), RideMapViewModel.class);

        initOrderInfo();

        view.clearMarkers();

        // The finish flag feeds loadingObserver, which loads spots and then selects one
        // automatically.
        ridingInfoViewModel.getFinishFlag().observe(getFragment(), loadingObserver);
        walkNaviViewModel.getRouteLiveData().observe(getFragment(), walkNaviObserver);
        mapViewModel.getOrderFinishEvent().observe(getFragment(), orderFinishObserver);
        mapViewModel.getRidingMode().observe(getFragment(), tempLockObserver);
        // Riding mode drives both the temp-lock hook and the center-marker switch, and both
        // observers run on every change.
        mapViewModel.getRidingMode().observe(getFragment(), centerStateObserver);

        // For non-bikes the riding-mode value mirrors the vehicle state: TempLock sets it true and
        // any other state sets it false, so isRiding reports temp lock here.
        if (!isBike) {
            bhRidingViewModel = ViewModelHelper.getViewModel(getFragment(), RideBHRidingViewModel.class);
            bhRidingViewModel.getState().observe(getFragment(), new Observer<BHState>() {
                @Override
                public void onChanged(BHState bhState) {
                    boolean isLocked = (bhState == BHState.TempLock);
                    mapViewModel.getRidingMode().setValue(isLocked);
                }
            });
        }
        // Called last, so an override sees every view model and observer already set up.
        isMapLineInitialized();
    }

    /**
     * Runs once the view models and observers of this presenter are set up; a subclass refreshes
     * its map state here.
     */
    protected void isMapLineInitialized() {
    }

    /**
     * A true finish event returns the map to its idle state: tap framing is turned off, the
     * subclass hook runs, the selection and parking info are cleared, the route is removed and the
     * spots are redrawn with no serving spot.
     */
    private Observer orderFinishObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
            if (aBoolean != null && aBoolean) {
                mMapClickPending = false;
                initMapLine();
                if (RideParkManager.getInstance().getSelectedSpot() != null) {
                    RideParkManager.getInstance().setSelectedSpot(null);
                    ridingInfoViewModel.postParkingInfo(false, null);
                }

                if (walkNaviViewModel.getRouteLiveData().getValue() != null) {
                    mapLineController.clearWalkRoute();
                    walkNaviViewModel.clearRoute();
                }

                List<SpotParkZone> spots = mapViewModel.getNearbyParkingSpotList();
                showParkingSpots(spots, null);
            }
        }
    };

    /**
     * Only true values reach onTempLock; false is ignored, so leaving temp lock triggers nothing
     * here.
     */
    private Observer<Boolean> tempLockObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
            if (aBoolean != null && aBoolean.booleanValue()) {
                onTempLock();
            }
        }
    };

    private Observer<Boolean> centerStateObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean aBoolean) {
            if (aBoolean == null)
                return;

            // The flag records the mode the marker was last drawn for (true in riding mode). A
            // change of mode, such as false to true, redraws the marker and re-centers the map; a
            // repeat of the same value is ignored.
            if (aBoolean == centerMarkerTransparent) {
                // 当前中心点图标主题未改变，不用处理
            } else {
                refreshCenterMarker();

                moveMapToCurrentLocation();
            }
        }
    };

    /**
     * Centers on the riding position in riding mode, otherwise on the last device location,
     * keeping nearby parking points in view; in riding mode it does nothing until riding info
     * exists.
     */
    protected void moveMapToCurrentLocation() {
        if (isRiding()) {
            RideRidingInfo rideRidingInfo = ridingInfoViewModel.getRidingInfo().getValue();
            if (rideRidingInfo == null) {
                return;
            }

            RideLatLng curLatLng = new RideLatLng(rideRidingInfo.lat, rideRidingInfo.lng);
            mapViewModel.updateMapReset(true, curLatLng, mapViewModel.findNearbyParkingPoints(curLatLng), null);
        } else {
            LocationInfo locationInfo = BizServices.getLocationService().getLastLocation();
            RideLatLng curLatLng = new RideLatLng(locationInfo.latitude, locationInfo.longitude);

            mapViewModel.updateMapReset(true, curLatLng, mapViewModel.findNearbyParkingPoints(curLatLng), null);
        }
    }

    @Override
    protected void onPageStop() {
        super.onPageStop();
        Fragment fragment = getFragment();
        RideLog.debug("RideBaseMapLineP#onPageStop() called, this===" + this);
        // Overlays are removed only when the fragment is being removed, so a plain stop, such as
        // going to the background, keeps them.
        if (fragment != null && fragment.isRemoving()) {
            removeMapRelated();
        }
    }

    /**
     * Removes the markers, listeners and overlays this presenter put on the map.
     */
    protected void removeMapRelated() {
        RideLog.debug("RideBaseMapLineP#removeMapRelated() called...");
        view.clearMarkers();
        view.clearMap();

        // The click listener is removed and the spots are cleared before the overlay manager is
        // released.
        mapLineController.removeMapClickListener(mapClickListener);
        mapLineController.clearParkingSpots();
        mapLineController.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The selected spot lives in a singleton, so it is cleared here to keep it from carrying
        // over past this presenter.
        RideParkManager.getInstance().setSelectedSpot(null);
    }

    /**
     * Called when the order has finished.
     */
    protected void initMapLine() {

    }

    /**
     * Called when the vehicle has been temporarily locked.
     */
    protected void onTempLock() {

    }

    protected void showParkingSpots(List<? extends ParkZone> parkingSpotList,
                                 ParkZone serveParkingSpot) {
        // A tap on a spot marker is forwarded to onMarkerSelected.
        mapLineController.showParkingSpots(parkingSpotList, serveParkingSpot, true, true, new MapLineOverlayManager.OnSpotSelectedListener() {
            @Override
            public void onSpotSelected(MapMarker mapMarker, SpotParkZone spotParkZone) {
                onMarkerSelected(spotParkZone);
            }
        });
    }

    /**
     * Hook for spot marker taps; it does nothing here.
     */
    protected void onMarkerSelected(SpotParkZone spot) {
        return;
    }

    protected void showCenterMarker(double lat, double lng, boolean transparent) {
        // Nothing is drawn for an invalid position, and the flag then keeps its old value.
        if (!MapUtil2.hasInvalidLatLng(new RideLatLng[]{new RideLatLng(lat, lng)})) {
            LatLng latLng = new LatLng(lat, lng);
            MapPadding mapPadding = new MapPadding();
            mapPadding.position(latLng).zIndex(93);
            // A transparent value of true uses the vehicle icon from the map view model; false
            // uses the resource icon.
            if (transparent) {
                mapPadding.icon(mapViewModel.getBikeIconForVehicle(mContext, isBike));
            } else {
                mapPadding.icon(MarkerIconFactory.fromResource(mContext, R.drawable.ride_icon_center_marker_transparent));
            }
            mapLineController.addCenterMarker(mapPadding);
            // Records which variant was drawn; centerStateObserver and refreshCenterMarker compare
            // against it.
            centerMarkerTransparent = transparent;
        }
    }

    /**
     * Does nothing when no center marker exists; otherwise it moves the marker and swaps its icon,
     * picking the icon the same way showCenterMarker does.
     */
    protected void updateCenterMarker(double lat, double lng, boolean transparent) {
        Marker centerMarker = mapLineController.getCenterMarker();
        if (centerMarker == null) {
            return;
        }

        centerMarker.setPosition(new LatLng(lat, lng));
        if (transparent) {
            centerMarker.setIcon(mContext, mapViewModel.getBikeIconForVehicle(mContext, isBike));
        } else {
            centerMarker.setIcon(mContext, MarkerIconFactory.fromResource(mContext, R.drawable.ride_icon_center_marker_transparent));
        }

        centerMarkerTransparent = transparent;
    }

    /**
     * In riding mode the vehicle icon is always used, and the marker is created or updated. Out of
     * riding mode there are three cases: with no marker, one is created with the resource icon; a
     * marker still in the riding variant is moved and switched back; a marker already in that
     * variant is only moved, with no icon reset.
     */
    protected void refreshCenterMarker() {
        if (isRiding()) {
            RideRidingInfo rideRidingInfo = ridingInfoViewModel.getRidingInfo().getValue();
            if (rideRidingInfo == null) {
                return;
            }
            if (!mapLineController.hasCenterMarker()) {
                showCenterMarker(rideRidingInfo.lat, rideRidingInfo.lng, true);
            } else {
                updateCenterMarker(rideRidingInfo.lat, rideRidingInfo.lng, true);
            }
        } else {
            LocationInfo myLocation = BizServices.getLocationService().getLastLocation();
            if (!mapLineController.hasCenterMarker()) {
                showCenterMarker(myLocation.latitude, myLocation.longitude, false);
            } else if (centerMarkerTransparent) {
                updateCenterMarker(myLocation.latitude, myLocation.longitude, false);
            } else {
                mapLineController.moveCenterMarker(myLocation.latitude, myLocation.longitude);
            }
        }
    }

    /**
     * Hook called with each non-null route result before the route is drawn.
     */
    protected void onWalkNaviRoute(WalkNaviState routeData) {
        return;
    }

    /**
     * A tap made while no spot is selected marks the next spot load as tap-triggered and loads
     * spots around the tapped point; while a spot is selected, the tap is left to
     * mapClickListener.
     */
    protected void setMapClickListener() {
        mapLineController.setOnMapTapListener(new MapLineOverlayManager.OnMapTapListener() {
            @Override
            public void onMapTap(LatLng latLng) {
                if (RideParkManager.getInstance().getSelectedSpot() == null) {
                    mMapClickPending = true;
                    mapViewModel.loadParkingSpots(mContext, latLng.latitude, latLng.longitude, isBike);
                }
            }
        });
    }

    /**
     * Logs the start latitude and stores the start point; with no current order, mStartLatLng
     * keeps its previous value.
     */
    private void initOrderInfo() {
        RideBaseOrder order = RideOrderManager.getInstance().getCurrentOrder();
        if (order == null) {
            return;
        }

        TechServices.getLogService().info(LOG_TAG, "lat is=== " + order.startLat);
        mStartLatLng = new RideLatLng(order.startLat, order.startLng);
    }

    /**
     * Stores the current order's end point for showOrderMarkers.
     */
    protected void initOrderEndPoint() {
        RideBaseOrder order = RideOrderManager.getInstance().getCurrentOrder();
        if (order == null) {
            return;
        }

        mEndLatLng = new RideLatLng(order.endLat, order.endLng);
    }

    /**
     * Each marker is added only when its point is valid. A point whose init method never ran is
     * passed to MapUtil2.hasInvalidLatLng as null.
     */
    protected void showOrderMarkers() {
        if (!MapUtil2.hasInvalidLatLng(new RideLatLng[]{mStartLatLng})) {
            LatLng latLng = new LatLng(mStartLatLng.latitude, mStartLatLng.longitude);
            view.addStartMarkerWithFlag(latLng, null, 1, false);
        }

        if (!MapUtil2.hasInvalidLatLng(new RideLatLng[]{mEndLatLng})) {
            LatLng latLng = new LatLng(mEndLatLng.latitude, mEndLatLng.longitude);
            view.addEndMarker(latLng, null, 1);
        }
    }

    /**
     * Only applies to bikes, and only when the city config opens the blue spike (parking spot)
     * area. Visible redraws the loaded spots; hidden removes them from the map.
     */
    protected void setParkingVisible(boolean visible) {
        if (CityConfigManager.getInstance().isBlueSpikeAreaOpen(mContext) && isBike) {
            if (visible) {
                showParkingSpots(mapViewModel.getNearbyParkingSpotList(), RideParkManager.getInstance().getSelectedSpot());
            } else {
                mapLineController.clearParkingSpots();
            }
        }
    }

    private void updateOpRegions(RideOpRegionResult data) {
        // A null result or an empty list clears all drawn regions rather than leaving old ones on
        // the map.
        if (data == null || CollectionUtil.isEmpty(data.opRegionList)) {
            mapLineController.clearOpRegions();
            return;
        }

        List<List<RideLatLng>> tempList = new ArrayList<List<RideLatLng>>();

        for (final RideRegionShape region : data.opRegionList) {
            RideLatLng[] coordinates = region.getCoordinates();
            // A region without coordinates adds a null entry, so the list keeps one entry per
            // region, in the same order.
            tempList.add(coordinates == null ? null : java.util.Arrays.asList(coordinates));
        }

        mapLineController.showOpRegions(tempList);
    }

    protected void requestOpRegions() {
        // The two request methods differ only in the final flag, which is false here and true in
        // requestOpRegionsRefresh; both redraw through updateOpRegions.
        RideOperationRegionManager.getInstance().requestForCurrentOrder(mContext, new RideOperationRegionManager.RegionCallback() {
            @Override
            public void onRegionLoaded(RideOpRegionResult data) {
                updateOpRegions(data);
            }
        }, isBike, false);
    }

    protected void requestOpRegionsRefresh() {
        RideOperationRegionManager.getInstance().requestForCurrentOrder(mContext, new RideOperationRegionManager.RegionCallback() {
            @Override
            public void onRegionLoaded(RideOpRegionResult data) {
                updateOpRegions(data);
            }
        }, isBike, true);
    }

    /**
     * A riding mode that has not been set yet counts as not riding.
     */
    protected boolean isRiding() {
        Boolean isRiding = mapViewModel.getRidingMode().getValue();
        return (isRiding != null && isRiding);
    }

    /**
     * Triggered by the finish flag; a null or false value does nothing.
     */
    private final Observer<Boolean> loadingObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(final Boolean isRiding) {
            if (isRiding == null || !isRiding) {
                return;
            }

            showTipDialogRes(R.string.ride_loading);

            LocationInfo locationInfo = BizServices.getLocationService().getLastLocation();
            // Success and failure end the same way: the tip dialog is closed and selectParkingSpot
            // runs. It reads whatever spot list the view model then holds, or shows the no-spot
            // toast when that list yields no first spot.
            mapViewModel.loadParkingSpotsWithCallback(mContext, locationInfo.latitude, locationInfo.longitude, isBike, true, true, new KopCallback<RideNearbyParkingSpotResult>() {
                @Override
                public void onSuccess(final RideNearbyParkingSpotResult result) {
                     dismissTipDialog();
                     selectParkingSpot();
                }

                @Override
                public void onFailure(final int errno, final String err) {
                    dismissTipDialog();
                    selectParkingSpot();
                }
            });
        }
    };
}
