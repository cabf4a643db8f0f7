/*
 * Runs the map for booking a vehicle. onCreate reads a vehicle id from the bundle, loads nearby
 * vehicles and operating regions, and loads parking spots around the last known location to draw
 * no-parking areas. When the vehicle list arrives, markers are drawn and one vehicle is selected.
 * Selection stores the vehicle in RideVehiclePosInfoManager, navigates to it and pushes it to the
 * rule and booking view models. Each walking-route result sends a bike-click trace. The first
 * route also sends a distance breakdown of nearby vehicles.
 */
package com.didi.ride.component.mapline.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.ebike.biz.walknavi.WalkNaviState;
import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.config.BookingTextConfig;
import com.didi.ride.biz.data.homerelated.RideNearbyParkingSpotResult;
import com.didi.ride.biz.data.homerelated.RideNearbyVehicle;
import com.didi.ride.biz.data.homerelated.RideNearbyVehiclePosInfo;
import com.didi.ride.biz.data.result.Result2;
import com.didi.ride.biz.manager.RideVehiclePosInfoManager;
import com.didi.ride.biz.viewmodel.RideBookRuleViewModel;
import com.didi.ride.biz.viewmodel.RideBookViewModel;
import com.didi.ride.component.mapline.RideBaseMapLinePresenter;
import com.didi.ride.component.mapline.MapLineOverlayManager.RideVehicleClickListener;
import com.didi.sdk.map.walknavi.walkhelper.GeoUtils;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.collection.CollectionUtils;

/**
 * 预约车辆地图
 */
public class RideBookMapLinePresenter extends RideBaseMapLinePresenter {

    private RideBookRuleViewModel bookRuleViewModel;

    private RideBookViewModel bookViewModel;

    /** The vehicle the page was opened for (a vehicle tapped on the home map), or null. */
    private String vehicleId;

    /**
     * Lets the ride_reserve_sw and qj_didi_reserve_sw events go out only for the first route seen
     * by this presenter, since nothing sets it back to true.
     */
    private boolean isFirstReport = true;
    /**
     * True until the first route after a vehicle load, and initMapLine sets it again. The next
     * route then reports type 0, while later routes report type 2.
     */
    private boolean isFirstRequest = true;

    public RideBookMapLinePresenter(Context context, Map map, boolean isBike) {
        super(context, map, isBike);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle leaves vehicleId null, so the first vehicle in the list is selected.
        vehicleId = savedInstanceState == null ? null : savedInstanceState.getString("key_vehicle_id");
        view.showMapLine();

        bookRuleViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), RideBookRuleViewModel.class);
        bookViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), RideBookViewModel.class);
        bookViewModel.getNearbyVehicles().observe(getLifecycleOwner(), nearbyVehicleObserver);

        // Results arrive through nearbyVehicleObserver, which is registered just above.
        bookViewModel.loadNearbyVehicles(context);

        requestOpRegions();

        // Parking spots are loaded around the last known location, not around a vehicle. Their
        // no-parking areas are drawn by noParkingAreaObserver.
        final LocationInfo locationInfo = BizServices.getLocation().getLastLocation();
        mapViewModel.getNearbyParkingSpotsData().observe(getLifecycleOwner(), noParkingAreaObserver);
        mapViewModel.loadParkingSpots(context, locationInfo.latitude, locationInfo.longitude, isBike);
    }

    private Observer<Result2<RideNearbyVehicle>> nearbyVehicleObserver =
            new Observer<Result2<RideNearbyVehicle>>() {
                @Override
                public void onChanged(Result2<RideNearbyVehicle> result) {
                    handleNearbyVehicles(result);
                }

                private void handleNearbyVehicles(Result2<RideNearbyVehicle> result2) {
                    // Null or failed results are ignored, so the map keeps whatever it already
                    // shows.
                    if (result2 == null || !result2.isSuccess()) {
                        return;
                    }
                    showNearbyVehicles(result2.data);
                }
            };

    private void showNearbyVehicles(RideNearbyVehicle data) {
        if (data == null) {
            return;
        }
        // Tapping a marker goes through the same selectVehicle path as the automatic choice below.
        mapLineController.drawNearbyVehicles(data, mapViewModel.getBikeIcon(context, isBike),
                new RideVehicleClickListener() {
                    @Override
                    public void onVehicleSelected(MapMarker marker, RideNearbyVehiclePosInfo data) {
                        selectVehicle(data);
                    }
                });

        // An empty list shows the no-vehicles toast. Otherwise the vehicle the page was opened for
        // is selected, else the first entry, which triggers the walking route.
        if (CollectionUtils.isEmpty(data.vehiclePosInfoList)) {
            BookingTextConfig bookingTextConfig = ApolloFeatureLoader.loadFeature(BookingTextConfig.class);
            ToastHelper.showShort(context, bookingTextConfig.getNoBookableVehiclesText());
        } else {
            RideNearbyVehiclePosInfo chosen = data.vehiclePosInfoList.get(0);
            // The loop does not break, so if several entries share the id, the last match wins.
            // For example, ids [a, b, c] with vehicleId b select b, and with vehicleId z select a.
            for (RideNearbyVehiclePosInfo info : data.vehiclePosInfoList) {
                if (info.vehicleId != null && info.vehicleId.equals(vehicleId)) {
                    chosen = info;
                }
            }
            selectVehicle(chosen);
        }
    }

    private void selectVehicle(RideNearbyVehiclePosInfo vehicleInfo) {
        // A null entry selects nothing.
        if (vehicleInfo == null) {
            return;
        }

        // The vehicle is stored first so that reportBikeClick, which reads the manager, reports
        // this vehicle's endurance.
        RideVehiclePosInfoManager.getInstance().setVehiclePosInfo(vehicleInfo);
        navigateToParking(vehicleInfo.lat, vehicleInfo.lng, true);
        bookRuleViewModel.getRuleText().setValue(vehicleInfo.vehicleId);
        bookViewModel.getNearbyVehiclePosInfo().setValue(vehicleInfo);
    }

    @Override
    protected void initMapLine() {
        // Reset sends a trace tagged page 1, reloads vehicles and re-arms isFirstRequest so the
        // next route counts as the first.
        RideTrace.createEvent("ride_reserve_reset_ck")
                .putInt("page", 1)
                .send();

        bookViewModel.loadNearbyVehicles(context);
        isFirstRequest = true;
    }

    @Override
    protected void onWalkNaviRoute(WalkNaviState naviState) {
        if (isFirstReport) {
            isFirstReport = false;
            RideTrace.EventBuilder event = RideTrace.createEvent("ride_reserve_sw")
                    .putDouble("nearest", naviState.distance);

            RideTrace.EventBuilder eventq = RideTrace.createEvent("qj_didi_reserve_sw")
                    .putDouble("nearest", naviState.distance);
            // Vehicle counts are added only when the vehicle LiveData holds a successful result
            // with a list. Otherwise both events carry just the nearest distance.
            Result2<RideNearbyVehicle> vehicles = bookViewModel.getNearbyVehicles().getValue();
            if (vehicles != null && vehicles.isSuccess() && vehicles.data.vehiclePosInfoList != null) {
                int num50 = 0;
                int num100 = 0;
                int num200 = 0;
                int num500 = 0;
                LocationInfo locationInfo = BizServices.getLocation().getLastLocation();
                LatLng latLng = new LatLng(locationInfo.latitude, locationInfo.longitude);
                for (RideNearbyVehiclePosInfo vehicleInfo : vehicles.data.vehiclePosInfoList) {
                    // Distances from the last known location are bucketed by the thresholds 50,
                    // 100 and 200, and anything farther counts in amount500. For example,
                    // distances 30, 75, 150 and 800 give one in each bucket.
                    double distance = GeoUtils.calculateDistance(latLng, new LatLng(vehicleInfo.lat, vehicleInfo.lng));
                    if (distance <= 50) {
                        num50++;
                    } else if (distance <= 100) {
                        num100++;
                    } else if (distance <= 200) {
                        num200++;
                    } else {
                        num500++;
                    }
                }

                event.putInt("amount50", num50)
                        .putInt("amount100", num100)
                        .putInt("amount200", num200)
                        .putInt("amount500", num500);

                if (vehicles.data.vehiclePosInfoList.size() > 0) {
                    // nearest_soc comes from the first entry in the list, regardless of the
                    // computed distances.
                    event.putInt("nearest_soc", vehicles.data.vehiclePosInfoList.get(0).batteryLevel);
                }

                eventq.putInt("amount50", num50)
                        .putInt("amount100", num100)
                        .putInt("amount200", num200)
                        .putInt("amount500", num500);

                if (vehicles.data.vehiclePosInfoList.size() > 0) {
                    eventq.putInt("nearest_soc", vehicles.data.vehiclePosInfoList.get(0).batteryLevel);
                }
            }

            event.send();
            eventq.send();
        }

        if (isFirstRequest) {
            isFirstRequest = false;
            reportBikeClick(true, naviState);
        } else {
            reportBikeClick(false, naviState);
        }
    }

    /**
     * Sends ride_reserve_bike_ck with type 0 for the first route after a load and 2 otherwise,
     * only when a vehicle has been stored.
     */
    private void reportBikeClick(boolean isFirst, WalkNaviState naviState) {
        RideNearbyVehiclePosInfo vehiclePosInfo = RideVehiclePosInfoManager.getInstance().getVehiclePosInfo();
        if (vehiclePosInfo != null) {
            RideTrace.createEvent("ride_reserve_bike_ck")
                    .putInt("type", isFirst ? 0 : 2)
                    .putDouble("distance", naviState.distance)
                    .putInt("endurance", vehiclePosInfo.endurance)
                    .send();
        }
    }

    /**
     * 显示禁停区
     */
    private Observer<RideNearbyParkingSpotResult> noParkingAreaObserver = new Observer<RideNearbyParkingSpotResult>() {
        @Override
        public void onChanged(RideNearbyParkingSpotResult data) {
            handleNoParkingArea(data);
        }

        private void handleNoParkingArea(RideNearbyParkingSpotResult data) {
            // A null result draws nothing. Otherwise the result's no-parking areas are shown with
            // the flag set to true.
            if (data == null) {
                return;
            }
            mapLineController.showNoParkingAreas(data.noParkingAreaList, true);
        }
    };

}
