/*
 * Drives the map in the payment intercept state, which shows only nearby parking spots and
 * no-parking areas. onBind initialises the map view model, subscribes to parking spots, shows the
 * user's location and requests spots around currentLocation. Each result is drawn and the camera
 * refit, and onRefresh repeats the same request. onResume always redraws, and onClear stops the
 * riding-info loop and removes the listener, markers, spots and areas.
 */
package com.didi.bike.component.mapline.presenter;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;

import com.didi.common.map.model.Marker;
import com.didi.sdk.app.BusinessContext;
import com.didi.bike.services.map.base.BHLatLng;
import com.quavinex.blackhorse.biz.map.RideMapController;
import com.quavinex.blackhorse.data.home.RideNearbyParkingSpotInfo;
import com.quavinex.blackhorse.data.home.RideNearbyParkingSpots;

public class RidePayInterceptMapLinePresenter extends RideBaseMapLinePresenter {
    private static final String TAG = "RideOnServiceMapLinePresenter";
    private boolean enableMarkers;

    public RidePayInterceptMapLinePresenter(Context context, BusinessContext businessContext, boolean enableMarkers) {
        super(context, businessContext, enableMarkers);
        this.enableMarkers = enableMarkers;
    }

    @Override
    protected void onBind(Bundle bundle) {
        super.onBind(bundle);
        mapViewModel.init(context, enableMarkers);
        mapViewModel.getParkingSpots().observe(getLifecycleOwner(), nearbySpotsObserver);
        mapController.addMapListener(mapListener);
        showMyLocation();
        // Reads currentLocation's latitude and longitude directly, so currentLocation must already
        // be set when onBind runs.
        mapViewModel.requestParkingSpots(context, currentLocation.latitude, currentLocation.longitude, enableMarkers);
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
        mapViewModel.requestParkingSpots(context, currentLocation.latitude, currentLocation.longitude, enableMarkers);
    }

    @Override
    protected void onResume() {
        refreshMapView();
    }

    protected Observer<RideNearbyParkingSpots> nearbySpotsObserver = new Observer<RideNearbyParkingSpots>() {
        @Override
        public void onChanged(@Nullable RideNearbyParkingSpots nearbyParkingSpots) {
            // A null result is skipped, leaving whatever spots were drawn before.
            if (nearbyParkingSpots == null) {
                return;
            }
            // Spot taps are forwarded to onParkingSpotSelected, which does nothing in this
            // presenter.
            mapController.showParkingSpots(nearbyParkingSpots.nearbyParkingSpotList, true, false,
                    new RideMapController.ParkingSpotClickCallback() {
                @Override
                public void onParkingSpotClick(Marker marker, RideNearbyParkingSpotInfo spotInfo) {
                    onParkingSpotSelected(spotInfo);
                }
            });
            mapController.showNoParkingAreas(nearbyParkingSpots.noParkingAreaList, true);
            // A local copy, so the null check and the later use see the same value. Without a
            // location the view fits the general elements with no centre; with one, it centres on
            // the location and uses parking-based elements.
            BHLatLng curLoc = currentLocation;
            if (curLoc == null) {
                mapViewModel.updateBestView(false, null, mapViewModel.getBestViewElements(), null);
            } else {
                mapViewModel.updateBestView(true, curLoc, mapViewModel.getParkingBestViewElements(curLoc), null);
            }

        }
    };


    /**
     * Parking spot taps have no effect here.
     */
    @Override
    protected void onParkingSpotSelected(RideNearbyParkingSpotInfo spot) {
        //do nothing
    }
}
