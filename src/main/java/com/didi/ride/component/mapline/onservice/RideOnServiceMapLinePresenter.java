/*
 * Drives the map during a ride. onCreate subscribes to LiveData for nearby spots, parking areas,
 * unlock status, riding info, location and walking routes. It also picks a return view model by
 * mode and wires map clicks. The map is cleared when the return succeeds, when a walking-route
 * state arrives, on pause, on removal and on destroy. A one-line education tip is built from the
 * riding info while no walking route is active and the return has not succeeded. Selecting a
 * parking marker records the park choice, frames the camera, shows navigation and sends trace
 * events.
 */
package com.didi.ride.component.mapline.onservice;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.ebike.biz.walknavi.WalkNaviState;
import com.didi.bike.ui.widget.OneLineInfoView;
import com.didi.common.map.Map;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.park.SpotParkZone;
import com.didi.ride.biz.data.resp.RideRidingEduTip;
import com.didi.ride.biz.data.riding.RideRidingInfo;
import com.didi.ride.biz.manager.RideParkManager;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.UnlockStatusViewModel;
import com.didi.ride.biz.viewmodel.returnbike.AbsRideReturnViewModel;
import com.didi.ride.biz.viewmodel.returnbike.RideBHReturnViewModel;
import com.didi.ride.biz.viewmodel.returnbike.RideHTReturnViewModel;
import com.didi.ride.component.mapline.RideBaseMapLinePresenter;
import com.didi.ride.util.RideLog;
import com.didi.ride.util.RideNavigator;

import java.util.Collections;

/**
 * 行程中
 */
public class RideOnServiceMapLinePresenter extends RideBaseMapLinePresenter {

    /**
     * Assigned in onCreate: the HT variant when isHTMode is true, else the BH one. canShowEduTip
     * dereferences it, so tip updates depend on onCreate having assigned it first.
     */
    private AbsRideReturnViewModel returnViewModel;

    /**
     * Makes the LOC_WAIT branch of unlockStatusObserver run only once per presenter, since nothing
     * resets it.
     */
    private boolean unlockWaited;

    public RideOnServiceMapLinePresenter(Context context, Map map, boolean isBike) {
        super(context, map, isBike);
        // isHTMode simply mirrors isBike. It selects the return view model, the bike icon style,
        // the riding settings and the trace fields.
        this.isHTMode = isBike;
        eduTipView = new OneLineInfoView(this.context);
    }

    /**
     * Bound to the return-success LiveData, so true means the return succeeded and clears the map,
     * while false refreshes the tip when allowed.
     */
    private final Observer<Boolean> lockStateObserver = b -> onLockStateChanged(b);

    private final Observer<WalkNaviState> walkNaviObserver = new Observer<WalkNaviState>() {
        @Override
        public void onChanged(WalkNaviState naviState) {
            // Any non-null walking-route state clears the map. That same non-null route value also
            // blocks the tip through canShowEduTip.
            if (naviState != null) {
                view.clearMap();
            }
        }
    };

    private void onLockStateChanged(Boolean lockState) {
        // Null emissions are ignored.
        if (lockState == null) {
            return;
        }
        if (lockState) {
            view.clearMap();
        } else if (canShowEduTip()) {
            updateEduTip();
        }
    }

    private OneLineInfoView eduTipView;

    /**
     * The tip is allowed only while the route LiveData holds no value and the return has not
     * succeeded.
     */
    private boolean canShowEduTip() {
        return walkNaviViewModel.getRouteLiveData().getValue() == null
                && !returnViewModel.isReturnSuccess();
    }

    private void updateEduTip() {
        RideRidingInfo ridingInfo = ridingInfoViewModel.getRidingInfo().getValue();
        RideRidingEduTip tip = ridingInfo == null ? null : ridingInfo.ridingEduTip;
        // The tip shows when at least one of title or content is non-empty. For example, an empty
        // title with content "x" shows it, while both empty hide it.
        if (tip != null && (!TextUtils.isEmpty(tip.content) || !TextUtils.isEmpty(tip.title))) {
            eduTipView.setVisibility(View.VISIBLE);
            eduTipView.setInfo(tip.bubbleIconURL, tip.title, tip.content,
                    tip.jumpURL, view -> onEduTipClick(tip, view),
                    view -> onEduTipViewClick(view));
        } else {
            eduTipView.setVisibility(View.GONE);
        }
        // The view is added in both branches, so a hidden tip stays attached with GONE visibility.
        view.addView(eduTipView);
    }

    private void onEduTipClick(RideRidingEduTip ridingEduTip, View view) {
        RideNavigator.openUrl(context, ridingEduTip.jumpURL);
    }

    private void onEduTipViewClick(View view) {
        this.view.addView(eduTipView);
    }

    private boolean isHTMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view.showMapLine();
        mapViewModel.loadBikeIcon(context, isHTMode);

        // Riding info is observed twice: by ridingLocationObserver and by ridingStatusObserver,
        // which refreshes the tip.
        mapViewModel.getNearbyParkingSpotsData().observe(getLifecycleOwner(), nearbyParkingObserver);
        mapViewModel.getParkingAreaData().observe(getLifecycleOwner(), parkingAreaObserver);
        unlockStatusViewModel.getUnlockStatusData().observe(getLifecycleOwner(), unlockStatusObserver);
        ridingInfoViewModel.getRidingInfo().observe(getLifecycleOwner(), ridingLocationObserver);
        ridingInfoViewModel.getRidingInfo().observe(getLifecycleOwner(), ridingStatusObserver);
        ridingInfoViewModel.getLocationInfo().observe(getLifecycleOwner(), locationObserver);
        walkNaviViewModel.getRouteLiveData().observe(getLifecycleOwner(), walkNaviObserver);

        if (isHTMode) {
            returnViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), RideHTReturnViewModel.class);
        } else {
            returnViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), RideBHReturnViewModel.class);
        }
        // Routes return-success changes to onLockStateChanged. This only happens after
        // returnViewModel is assigned above.
        returnViewModel.getReturnSuccessLiveData().bindObserver(getLifecycleOwner(), lockStateObserver);

        mapLineController.setOnMapClickListener(mapClickListener);
        setMapClickListener();

        if (!isHTMode) {
            // The vehicle icon lookup by bike id is for non-HT mode only and assumes an order exists.
            mapViewModel.loadVehicleIcon(context, RideOrderManager.getInstance().getEbikeOrder().bikeId);
        }

        requestOpRegionsRefresh();
        // Every pause clears the map. The observer is added once per onCreate and is not removed
        // in this class.
        getLifecycleOwner().getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_PAUSE) {
                    view.clearMap();
                }
            }
        });
    }

    @Override
    protected void removeMapRelated() {
        super.removeMapRelated();
        view.clearMap();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        view.clearMap();
        // Clears the riding info and riding data held by the shared riding view model when the
        // presenter is destroyed.
        ridingInfoViewModel.resetRidingInfo();
        ridingInfoViewModel.clearRidingData();
    }

    private Observer unlockStatusObserver = new Observer<UnlockStatusViewModel.UnlockStatus>() {
        @Override
        public void onChanged(UnlockStatusViewModel.UnlockStatus status) {
            // RIDING reapplies riding settings and state on every emission. LOC_WAIT does the same
            // only the first time, and also removes parking markers, no-parking areas and the ride
            // route.
            if (status == UnlockStatusViewModel.UnlockStatus.RIDING) {
                ridingInfoViewModel.updateRidingSettings(isHTMode);
                ridingInfoViewModel.updateRidingState(true);
            } else if (status == UnlockStatusViewModel.UnlockStatus.LOC_WAIT) {
                if (!unlockWaited) {
                    unlockWaited = true;
                    ridingInfoViewModel.updateRidingSettings(isHTMode);
                    ridingInfoViewModel.updateRidingState(true);
                    mapLineController.removeParkingMarkers();
                    mapLineController.removeNoParkingAreas();
                    mapLineController.removeRideRoute();
                }
            }
        }
    };

    // 处理骑行状态
    private final Observer<RideRidingInfo> ridingStatusObserver = new Observer<RideRidingInfo>() {
        @Override
        public void onChanged(RideRidingInfo ridingInfo) {
            handleRidingInfo(ridingInfo);
        }

        /**
         * 骑行信息更新时刷新教育提示
         */
        private void handleRidingInfo(RideRidingInfo ridingInfo) {
            if (canShowEduTip()) {
                updateEduTip();
            }
        }
    };

    @Override
    protected void onMarkerSelected(SpotParkZone spotParkZone) {
        RideLog.log("onParkingSpotMarkerClick===");
        // Posts the chosen spot, stores it in RideParkManager with park mode 1, frames the camera
        // from the current position to the spot centre, then shows navigation.
        ridingInfoViewModel.postParkingInfo(true, spotParkZone);
        RideParkManager.getInstance().setParkMode(1);
        RideParkManager.getInstance().setParkInfo(spotParkZone);
        navigateToSpot(mapViewModel.getCurrentLatLng(), spotParkZone);
        showNavigation(spotParkZone);

        // Both modes send the same two events: HT mode tags bike biz type and lock type, the other
        // mode tags e-bike biz type only.
        if (isHTMode) {
            RideTrace.createEvent("ride_riding_returnpoint_ck")
                    .setBikeBizType()
                    .setLockType()
                    .send();

            RideTrace.createEvent("qj_didi_riding_parking_ck")
                    .setBikeBizType()
                    .setLockType()
                    .send();
        } else {
            RideTrace.createEvent("ride_riding_returnpoint_ck")
                    .setEbikeBizType()
                    .send();

            RideTrace.createEvent("qj_didi_riding_parking_ck")
                    .setEbikeBizType()
                    .send();
        }
    }

    /**
     * Frames the map on the current position and the chosen spot while its walking route loads.
     */
    private void navigateToSpot(RideLatLng from, SpotParkZone spot) {
        mapViewModel.updateMapReset(false, from,
                Collections.singletonList(new RideLatLng(spot.centerLat, spot.centerLng)), null);
    }

    @Override
    protected void initMapLine() {
        // Resetting the map recentres on the current location and reapplies the riding settings
        // for the current mode.
        moveMapToCurrentLocation();
        ridingInfoViewModel.updateRidingSettings(isHTMode);
    }

    @Override
    protected void isMapLineInitialized() {
        // 骑行中或等待定位时刷新中心点Marker
        final UnlockStatusViewModel.UnlockStatus unlockStatus = unlockStatusViewModel.getUnlockStatusData().getValue();
        if (unlockStatus == UnlockStatusViewModel.UnlockStatus.RIDING
                || unlockStatus == UnlockStatusViewModel.UnlockStatus.LOC_WAIT) {
            refreshCenterMarker();
        }
    }
}
