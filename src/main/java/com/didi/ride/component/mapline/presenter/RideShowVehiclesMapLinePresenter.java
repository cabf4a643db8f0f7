/*
 * Drives the map for the scene that shows nearby vehicles to choose from. On create it keeps an
 * optional "key_from" origin, subscribes to nearby-vehicle and parking-spot data, starts both
 * loads, and makes a tap on empty map clear the selection. Each vehicle update draws the markers
 * and selects the first vehicle. Selecting stores the position info in the shared
 * RideVehiclePosInfoManager and publishes it through the view model, while a null selection clears
 * it along with walk navigation. Walk-navigation route callbacks send trace events, and two flags
 * decide which events fire and how they are typed.
 */
package com.didi.ride.component.mapline.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.ebike.biz.walknavi.WalkNaviState;
import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.homerelated.RideNearbyParkingSpotResult;
import com.didi.ride.biz.data.homerelated.RideNearbyVehicle;
import com.didi.ride.biz.data.homerelated.RideNearbyVehiclePosInfo;
import com.didi.ride.biz.manager.RideVehiclePosInfoManager;
import com.didi.ride.biz.viewmodel.RideShowVehiclesViewModel;
import com.didi.ride.component.mapline.MapLineOverlayManager;
import com.didi.ride.component.mapline.RideBaseMapLinePresenter;
import com.didi.sdk.map.walknavi.walkhelper.GeoUtils;

public class RideShowVehiclesMapLinePresenter extends RideBaseMapLinePresenter {

    private RideShowVehiclesViewModel vehicleViewModel;
    /**
     * Starts true and is only ever cleared, so the "ride_reserve_sw" distribution event is sent
     * once per presenter, on the first walk route.
     */
    private boolean reserveTrackPending = true;
    /**
     * True at construction and set again by initMapLine, so the next route choice is traced as the
     * default pick (type 0) and later ones as type 2.
     */
    private boolean pendingFirstSelect = true;
    /**
     * The id of the last vehicle the user tapped, null until the first tap; it keeps repeated taps
     * on the same marker from sending duplicate click events.
     */
    private String lastVehicleId;
    /**
     * Stays "ride" unless the create bundle carries "key_from"; it goes into the vehicle-click
     * trace as "from".
     */
    private String fromPage = "ride";

    private Map.OnMapClickListener mapClickListener2 = new Map.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            // A null selection clears the published position info and the walk navigation.
            selectVehicle(null);
        }
    };

    private Observer<RideNearbyVehicle> vehicleObserver = new Observer<RideNearbyVehicle>() {
        @Override
        public void onChanged(RideNearbyVehicle nearbyVehicle) {
            handleVehicle(nearbyVehicle);
        }

        public void handleVehicle(RideNearbyVehicle nearbyVehicle) {
            // A null update is dropped here and never reaches the deselect branch in
            // showNearbyVehicles, so only an empty or missing list clears the selection.
            if (nearbyVehicle != null) {
                showNearbyVehicles(nearbyVehicle);
            }
        }
    };

    private Observer<RideNearbyParkingSpotResult> noParkingObserver = new Observer<RideNearbyParkingSpotResult>() {
        @Override
        public void onChanged(RideNearbyParkingSpotResult result) {
            handleParkingResult(result);
        }

        public void handleParkingResult(RideNearbyParkingSpotResult result) {
            if (result != null) {
                mapLineController.showNoParkingAreas(result.noParkingAreaList, true);
            }
        }
    };

    public RideShowVehiclesMapLinePresenter(Context appContext, Map map, boolean isBike) {
        super(appContext, map, isBike);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // With a null bundle, or one without "key_from", fromPage keeps its default.
        if (bundle != null && bundle.containsKey("key_from")) {
            fromPage = bundle.getString("key_from");
        }
        view.showMapLine();
        // The location read here supplies the coordinates for the parking-spot load below.
        final LocationInfo location = BizServices.getLocation().getLocationInfo();
        vehicleViewModel = ViewModelHelper.getViewModel(getHostActivity(), RideShowVehiclesViewModel.class);
        // The observers are attached before the loads further down start, so the results of those
        // loads reach them.
        vehicleViewModel.getNearbyVehicleData().observeUnsticky(getHostActivity(), vehicleObserver);

        ((BHLiveData<RideNearbyParkingSpotResult>)mapViewModel.getNearbyParkingSpotsData()).observeUnsticky(getHostActivity(), noParkingObserver);

        mapViewModel.loadParkingSpots(context, location.latitude, location.longitude, isBike);
        // The result arrives through vehicleObserver and leads to showNearbyVehicles.
        vehicleViewModel.loadNearbyVehicles();

        mapLineController.setMapClickListener(mapClickListener2);

        requestOpRegions();

    }

    private void showNearbyVehicles(final RideNearbyVehicle nearbyVehicle) {
        // An empty or missing list clears any earlier selection instead of leaving a stale vehicle
        // highlighted.
        if (nearbyVehicle == null || nearbyVehicle.vehiclePosInfoList == null || nearbyVehicle.vehiclePosInfoList.size() == 0) {
            selectVehicle(null);
        } else {
            mapLineController.showNearbyVehicles(nearbyVehicle,
                    mapViewModel.getBikeIcon(context, isBike),
                    new MapLineOverlayManager.RideVehicleClickListener() {
                        @Override
                        public void onVehicleSelected(MapMarker marker, RideNearbyVehiclePosInfo posInfo) {
                            selectVehicle(posInfo);
                            // Tapping A, then A again, then B sends two click events, because each
                            // one is compared with the previous tap.
                            if (posInfo != null && !TextUtils.equals(posInfo.vehicleId, lastVehicleId)) {
                                lastVehicleId = posInfo.vehicleId;
                                RideTrace.createEvent("ride_ebike_map_other_ck").putString("from", fromPage).send();
                            }
                        }
                    });
            // The first vehicle in the list is selected automatically; this does not touch
            // lastVehicleId, so only real taps count as clicks.
            selectVehicle(nearbyVehicle.vehiclePosInfoList.get(0));
        }
    }

    private void selectVehicle(RideNearbyVehiclePosInfo posInfo) {
        if (posInfo == null) {
            vehicleViewModel.getNearbyPosInfoData().setValue(null);
            clearWalkNavi();
            return;
        }

        // The shared manager is updated first, and trackBikeChoice later reads the selected
        // vehicle back from it.
        RideVehiclePosInfoManager.getInstance().setVehiclePosInfo(posInfo);
        // Centres the map marker on the selected vehicle's coordinates.
        showCenterMarker(posInfo.lat, posInfo.lng, true);
        vehicleViewModel.getNearbyPosInfoData().setValue(posInfo);
    }

    @Override
    protected void initMapLine() {
        // Reset sends its trace with page 1, reloads the vehicles, and marks the next route as the
        // default choice again.
        RideTrace.createEvent("ride_reserve_reset_ck").putInt("page", 1).send();
        vehicleViewModel.loadNearbyVehicles();
        pendingFirstSelect = true;
    }

    @Override
    protected void onWalkNaviRoute(WalkNaviState naviState) {
        if (reserveTrackPending) {
            reserveTrackPending = false;
            // "nearest" is the walk distance of this first route.
            RideTrace.EventBuilder builder = RideTrace.createEvent("ride_reserve_sw").putDouble("nearest", naviState.distance);
            // Without vehicle data the event still goes out, carrying only "nearest".
            RideNearbyVehicle vehicle = vehicleViewModel.getNearbyVehicleData().getValue();
            if (vehicle != null && vehicle.vehiclePosInfoList != null) {
                LocationInfo locationInfo = BizServices.getLocation().getLocationInfo();
                LatLng latLng = new LatLng(locationInfo.latitude, locationInfo.longitude);

                int count50 = 0;
                int count100 = 0;
                int count200 = 0;
                int count500 = 0;

                // Sorts each vehicle's distance from the user into one of four buckets. For
                // example, 30, 80, 150 and 700 give one vehicle in each. The last bucket takes
                // everything above 200, with no upper limit.
                for (RideNearbyVehiclePosInfo posInfo : vehicle.vehiclePosInfoList) {
                    double distance = GeoUtils.calculateDistance(latLng, new LatLng(posInfo.lat, posInfo.lng));
                    if (distance <= 50) {
                        count50++;
                    } else if (distance <= 100) {
                        count100++;
                    } else if (distance <= 200) {
                        count200++;
                    } else {
                        count500++;
                    }
                }
                builder.putInt("amount50", count50)
                        .putInt("amount100", count100)
                        .putInt("amount200", count200)
                        .putInt("amount500", count500);
            }
            builder.send();
        }
        if (pendingFirstSelect) {
            pendingFirstSelect = false;
            trackBikeChoice(true, naviState);
        } else {
            trackBikeChoice(false, naviState);
        }
    }

    /**
     * Nothing is sent when no vehicle has been stored in the manager yet. Otherwise the event
     * carries type 0 for the default pick or 2 for a later one, the route distance, and the
     * vehicle's endurance.
     */
    private void trackBikeChoice(boolean isDefault, WalkNaviState naviState) {
        RideNearbyVehiclePosInfo posInfo = RideVehiclePosInfoManager.getInstance().getVehiclePosInfo();
        if (posInfo != null) {
            int vehicleType = isDefault ? 0 : 2;
            RideTrace.createEvent("ride_reserve_bike_ck").putInt("type", vehicleType)
                    .putDouble("distance", naviState.distance)
                    .putInt("endurance", posInfo.endurance)
                    .send();
        }
    }
}
