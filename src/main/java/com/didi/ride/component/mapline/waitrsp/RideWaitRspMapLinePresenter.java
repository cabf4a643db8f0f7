/*
 * Drives the map while the rider waits for the unlock response. On create it subscribes to parking
 * spots, the parking area, nearby vehicles, unlock status, riding info and location, then requests
 * the operation regions. Changes in unlock status decide how the map is framed, and initMapLine
 * repeats that framing for the current status. The three framing helpers all centre on the current
 * location and pass different points to updateMapReset: operation-region points, parking points or
 * vehicle points. Destroy clears the shared riding info.
 */
package com.didi.ride.component.mapline.waitrsp;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.common.map.Map;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.data.homerelated.RideNearbyVehicle;
import com.didi.ride.biz.viewmodel.UnlockStatusViewModel;
import com.didi.ride.component.mapline.RideBaseMapLinePresenter;
import com.didi.ride.component.mapline.base.MapLineView;

/**
 * 等待用车业务 地图组件
 */
public class RideWaitRspMapLinePresenter extends RideBaseMapLinePresenter {


    /**
     * Every vehicle update reframes the map on the nearby vehicle points before drawing the
     * vehicle markers.
     */
    private Observer nearbyVehicleObserver = new Observer<RideNearbyVehicle>() {
        @Override
        public void onChanged(RideNearbyVehicle nearbyVehicle) {
            handleVehicle(nearbyVehicle);
        }

        public void handleVehicle(RideNearbyVehicle nearbyVehicle) {
            loadOrderStartLocation();
            mapLineController.drawNearbyVehicles(nearbyVehicle, mapViewModel.getBikeIcon(context, isBike));
        }
    };

    private Observer unlockStatusObserver = new Observer<UnlockStatusViewModel.UnlockStatus>() {
        @Override
        public void onChanged(UnlockStatusViewModel.UnlockStatus status) {
            handleUnlockStatus(status);
        }

        public void handleUnlockStatus(UnlockStatusViewModel.UnlockStatus status) {
            // A null status is ignored, so no logging or map change happens.
            if (status == null) {
                return;
            }
            TechServices.getLocationService().log("RideWaitRspMapLinePresenter",  "unlockStatus is" +  status.name());
            // On unlock failure the map line is shown again and the nearby vehicles are reloaded.
            // While unlocking, parking is hidden and the map frames the operation region. For free charge, map
            // clicks are enabled and the riding info is refreshed.
            if (UnlockStatusViewModel.UnlockStatus.UNLOCK_FAIL == status) {
                ((MapLineView) mapLineView).showMapLine();
                // The reload comes back through nearbyVehicleObserver, which reframes the map on
                // the vehicles and redraws them.
                mapViewModel.loadNearbyVehicles(context, isBike);
            } else if (UnlockStatusViewModel.UnlockStatus.UNLOCKING == status) {
                frameOpRegion();
                setParkingVisible(false);
            } else if (UnlockStatusViewModel.UnlockStatus.FREE_CHARGE == status) {
                setMapClickListener();
                // Map clicks are handed to the controller only in the free-charge state.
                mapLineController.setMapClickListener(mapClickListener);
                ridingInfoViewModel.updateRidingSettings(isBike);
            }
        }
    };

    public RideWaitRspMapLinePresenter(Context appContext, Map map, boolean isBike) {
        super(appContext, map, isBike);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        view.showMapLine();
        // These use plain observe with the host activity as lifecycle owner; the parking, area,
        // riding and location observers come from the base presenter.
        mapViewModel.getNearbyParkingSpotsData().observe(getHostActivity(), nearbyParkingObserver);
        mapViewModel.getParkingAreaData().observe(getHostActivity(), parkingAreaObserver);
        mapViewModel.getNearbyVehiclesData().observe(getHostActivity(), nearbyVehicleObserver);
        unlockStatusViewModel.getUnlockStatusData().observe(getHostActivity(), unlockStatusObserver);
        ridingInfoViewModel.getRidingInfo().observe(getHostActivity(), ridingLocationObserver);
        ridingInfoViewModel.getLocationInfo().observe(getHostActivity(), locationObserver);

        requestOpRegions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown so that riding info left by this scene does not carry over.
        ridingInfoViewModel.clearRidingInfo();
    }

    @Override
    protected void initMapLine() {
        // Reset reframes by the current status only; any other status, including null, leaves the
        // map as it is.
        UnlockStatusViewModel.UnlockStatus status = unlockStatusViewModel.getUnlockStatusData().getValue();
        if (UnlockStatusViewModel.UnlockStatus.UNLOCK_FAIL == status) {
            // Unlike the status observer, this reframes on the vehicles already loaded and does
            // not reload them.
            loadOrderStartLocation();
        } else if (UnlockStatusViewModel.UnlockStatus.UNLOCKING == status) {
            frameOpRegion();
        } else if (UnlockStatusViewModel.UnlockStatus.FREE_CHARGE == status) {
            selectParkingSpot();
        }

    }

    /**
     * Frames the map on the current location and the operation region around it.
     */
    private void frameOpRegion() {
        LocationInfo location = BizServices.getLocation().getLocationInfo();
        RideLatLng startLatLng = new RideLatLng(location.latitude, location.longitude);
        mapViewModel.updateMapReset(true, startLatLng, mapViewModel.findOpRegionPoints(startLatLng), null);
    }

    private void selectParkingSpot() {
        LocationInfo location = BizServices.getLocation().getLocationInfo();
        RideLatLng startLatLng = new RideLatLng(location.latitude, location.longitude);

        mapViewModel.updateMapReset(true, startLatLng, mapViewModel.findNearbyParkingPoints(startLatLng), null);
    }

    private void loadOrderStartLocation() {
        LocationInfo location = BizServices.getLocation().getLocationInfo();
        RideLatLng startLatLng = new RideLatLng(location.latitude, location.longitude);

        mapViewModel.updateMapReset(true, startLatLng, mapViewModel.findNearbyVehiclePoints(startLatLng), null);
    }
}
