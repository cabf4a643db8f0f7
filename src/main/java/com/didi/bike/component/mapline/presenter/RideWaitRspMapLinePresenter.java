/*
 * Drives the map while waiting for an unlock result, changing the camera framing with the unlock
 * status. onBind only subscribes to parking spots, regions, nearby vehicle, unlock status and
 * riding info. The map listener, the user location and the riding-info loop start only when the
 * status becomes FREE_CHARGE. On UNLOCK_FAIL it clears markers and requests nearby vehicles, and
 * vehicleObserver draws that result around the current location. onRefresh reframes for the
 * current status, and onClear stops the loop and removes map elements.
 */
package com.didi.bike.component.mapline.presenter;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;

import com.didi.sdk.app.BusinessContext;
import com.didi.bike.services.map.base.BHLatLng;
import com.quavinex.blackhorse.biz.unlock.UnlockStatusViewModel;
import com.quavinex.blackhorse.data.home.RideNearbyVehicle;
import com.quavinex.blackhorse.utils.log.LogHelper;

public class RideWaitRspMapLinePresenter extends RideBaseMapLinePresenter {
    private static final String TAG = "RideWaitRspMapLinePresenter";

    public RideWaitRspMapLinePresenter(Context context, BusinessContext businessContext, boolean enableMarkers) {
        // No local copy of the flag is kept; the observers use the inherited markersEnabled.
        super(context, businessContext, enableMarkers);
    }

    @Override
    protected void onBind(Bundle bundle) {
        super.onBind(bundle);
        mapViewModel.getParkingSpots().observe(getLifecycleOwner(), parkingSpotsObserver);
        mapViewModel.getRegions().observe(getLifecycleOwner(), regionsObserver);
        mapViewModel.getNearbyVehicle().observe(getLifecycleOwner(), vehicleObserver);
        unlockStatusViewModel.getUnlockStatus().observe(getLifecycleOwner(), unlockStatusObserver);
        ridingViewModel.getRidingInfo().observe(getLifecycleOwner(), ridingInfoObserver);
    }

    @Override
    protected void onClear() {
        super.onClear();
        ridingViewModel.stopRidingInfoLoop();
        mapController.removeMarkers(context);
        mapController.removeMapListener(mapListener);
        mapController.removeParkingSpots();
        mapController.removeNoParkingAreas();
    }

    @Override
    protected void onRefresh() {
        // Reframes for the current status; any other status, or none yet, leaves the camera
        // unchanged.
        UnlockStatusViewModel.UnlockStatus unlockStatus = unlockStatusViewModel.getUnlockStatus().getValue();
        if (unlockStatus == UnlockStatusViewModel.UnlockStatus.UNLOCK_FAIL) {
            showUnlockFailRoute();
        } else if (unlockStatus == UnlockStatusViewModel.UnlockStatus.UNLOCKING) {
            showUnlockingRoute();
        } else if (unlockStatus == UnlockStatusViewModel.UnlockStatus.FREE_CHARGE) {
            showFreeChargeRoute();
        }
    }

    private Observer vehicleObserver = new Observer<RideNearbyVehicle>() {
        @Override
        public void onChanged(@Nullable RideNearbyVehicle nearbyVehicle) {
            // Frames the view around the current location first, then draws the vehicle with a
            // marker config built from markersEnabled.
            showUnlockFailRoute();
            mapController.showNearbyVehicle(nearbyVehicle,
                    mapViewModel.getVehicleMarkerConfig(context, markersEnabled));
        }
    };

    private Observer unlockStatusObserver = new Observer<UnlockStatusViewModel.UnlockStatus>() {
        @Override
        public void onChanged(@Nullable UnlockStatusViewModel.UnlockStatus status) {
            // Ignores null so that status.name() below is never called on it.
            if (status == null) {
                return;
            }
            LogHelper.debug(TAG, "unlockStatus is" + status.name());
            if (status == UnlockStatusViewModel.UnlockStatus.UNLOCK_FAIL) {
                // Existing markers are cleared first; the requested vehicles arrive through
                // vehicleObserver, which frames and draws them.
                mapController.removeMarkers(context);
                mapViewModel.requestNearbyVehicles(context, markersEnabled);
            } else if (status == UnlockStatusViewModel.UnlockStatus.UNLOCKING) {
                // While unlocking, frames around the current location and hides the user's
                // location marker.
                refreshMapView();
                showUnlockingRoute();
                hideMyLocation();
            } else if (status == UnlockStatusViewModel.UnlockStatus.FREE_CHARGE) {
                // Starts what onBind held back: the location marker, the map listener and the
                // riding-info loop.
                refreshMapView();
                showMyLocation();
                mapController.addMapListener(mapListener);
                ridingViewModel.startRidingInfoLoop(context, markersEnabled);
            }
        }
    };

    private void showUnlockingRoute() {
        mapViewModel.updateBestView(true, currentLocation, mapViewModel.getUnlockingBestViewElements(currentLocation), null);
    }

    private void showFreeChargeRoute() {

        // Acts only once riding info exists, otherwise the camera stays put. It centres on the
        // ride's lat/lng, not on currentLocation.
        if (ridingViewModel.getRidingInfo().getValue() != null) {
            BHLatLng bhLatLng = new BHLatLng(ridingViewModel.getRidingInfo().getValue().lat,
                    ridingViewModel.getRidingInfo().getValue().lng);
            mapViewModel.updateBestView(true, bhLatLng, mapViewModel.getParkingBestViewElements(bhLatLng), null);
        }
    }

    private void showUnlockFailRoute() {
        // Shared by onRefresh and vehicleObserver: centres on currentLocation using the
        // vehicle-based framing elements.
        mapViewModel.updateBestView(true, currentLocation, mapViewModel.getVehicleBestViewElements(currentLocation), null);
    }
}
