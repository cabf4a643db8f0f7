/*
 * Drives the map while a ride is in progress. onBind initialises the map view model and subscribes
 * to parking spots, regions, unlock status and riding info, then requests riding info once. When
 * the status becomes riding or waiting for location, the observer redraws the map and starts the
 * riding-info loop. onClear stops that loop and removes what was added to the map; onRefresh
 * re-requests riding info and onResume redraws.
 */
package com.didi.bike.component.mapline.presenter;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;

import com.didi.sdk.app.BusinessContext;
import com.quavinex.blackhorse.biz.unlock.UnlockStatusViewModel;
import com.quavinex.blackhorse.data.home.RideNearbyParkingSpotInfo;

public class RideOnServiceMapLinePresenter extends RideBaseMapLinePresenter {
    private static final String TAG = "RideOnServiceMapLinePresenter";
    /**
     * Kept from the constructor and passed to mapViewModel.init and startRidingInfoLoop.
     */
    private boolean enableMarkers;

    public RideOnServiceMapLinePresenter(Context context, BusinessContext businessContext, boolean enableMarkers) {
        super(context, businessContext, enableMarkers);
        this.enableMarkers = enableMarkers;
    }

    @Override
    protected void onBind(Bundle bundle) {
        super.onBind(bundle);
        mapViewModel.init(context, enableMarkers);
        mapViewModel.getParkingSpots().observe(getLifecycleOwner(), parkingSpotsObserver);
        mapViewModel.getRegions().observe(getLifecycleOwner(), regionsObserver);
        unlockStatusViewModel.getUnlockStatus().observe(getLifecycleOwner(), unlockStatusObserver);
        ridingViewModel.getRidingInfo().observe(getLifecycleOwner(), ridingInfoObserver);
        // A single request; repeated updates come only from the loop started in
        // unlockStatusObserver.
        ridingViewModel.requestRidingInfo();
        mapController.addMapListener(mapListener);
        showMyLocation();
    }

    @Override
    protected void onClear() {
        super.onClear();
        // Stops the loop started by unlockStatusObserver, then removes markers, route, map
        // listener, parking spots and no-parking areas added while bound.
        ridingViewModel.stopRidingInfoLoop();
        mapController.removeMarkers(context);
        mapController.clearRoute();
        mapController.removeMapListener(mapListener);
        mapController.removeParkingSpots();
        mapController.removeNoParkingAreas();
    }

    @Override
    protected void onRefresh() {
        ridingViewModel.requestRidingInfo();
    }

    @Override
    protected void onResume() {
        UnlockStatusViewModel.UnlockStatus unlockStatus = unlockStatusViewModel.getUnlockStatus().getValue();
        // Redraws on resume only while riding or waiting for location; any other status, or none
        // yet, leaves the map as it is.
        if (unlockStatus == UnlockStatusViewModel.UnlockStatus.RIDING ||
                unlockStatus == UnlockStatusViewModel.UnlockStatus.LOC_WAIT) {
            refreshMapView();
        }
    }

    /**
     * 监听开锁状态变化
     */
    private Observer unlockStatusObserver = new Observer<UnlockStatusViewModel.UnlockStatus>() {
        @Override
        public void onChanged(@Nullable UnlockStatusViewModel.UnlockStatus status) {
            // RIDING and LOC_WAIT both redraw and start the loop; LOC_WAIT also drops the riding
            // route and the start and end markers. Null and every other status do nothing.
            if (status == UnlockStatusViewModel.UnlockStatus.RIDING) {
                refreshMapView();
                ridingViewModel.startRidingInfoLoop(context, enableMarkers);
            } else if (status == UnlockStatusViewModel.UnlockStatus.LOC_WAIT) {
                refreshMapView();
                ridingViewModel.startRidingInfoLoop(context, enableMarkers);
                mapController.removeRidingRoute();
                mapController.removeStartMarker();
                mapController.removeEndMarker();
            }
        }
    };

    /**
     * Parking spot taps have no effect in this state.
     */
    @Override
    protected void onParkingSpotSelected(RideNearbyParkingSpotInfo spot) {
        //do nothing
    }
}
