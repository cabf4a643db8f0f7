/*
 * Runs the map while a booking is active. onCreate starts polling booking info, which onDestroy
 * stops, and draws no-parking areas from nearby parking-spot results. Each booking update shows
 * the booked vehicle, reloads parking spots around it and sets the rule text to its id. Until a
 * walking route arrives, each update also navigates to the vehicle again. The vehicle icon uses
 * the bike id of the order in RideOrderManager, so onCreate reads it directly.
 */
package com.didi.ride.component.mapline.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.ebike.biz.walknavi.WalkNaviState;
import com.didi.common.map.Map;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.book.BookingInfoResult;
import com.didi.ride.biz.data.homerelated.RideNearbyParkingSpotResult;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.RideBookRuleViewModel;
import com.didi.ride.biz.viewmodel.RideBookingViewModel;
import com.didi.ride.component.mapline.RideBaseMapLinePresenter;

/**
 * 预约订单进行中地图
 */
public class RideBookingMapLinePresenter extends RideBaseMapLinePresenter {

    private RideBookRuleViewModel bookRuleViewModel;

    private RideBookingViewModel bookingViewModel;

    /**
     * Set once a walking route arrives, so later polls stop calling navigateToParking. initMapLine
     * clears it so the next update navigates again.
     */
    private boolean isRuleChanged = false;

    public RideBookingMapLinePresenter(Context context, Map map, boolean isBike) {
        super(context, map, isBike);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view.showMapLine();

        bookRuleViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), RideBookRuleViewModel.class);
        bookingViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), RideBookingViewModel.class);

        bookingViewModel.getBookingInfo().observe(getLifecycleOwner(), bookingInfoObserver);
        bookingViewModel.startBookingPolling(context);

        mapViewModel.getNearbyParkingSpotsData().observe(getLifecycleOwner(), noParkingAreaObserver);
        mapViewModel.loadVehicleIcon(context, RideOrderManager.getInstance().getEbikeOrder().bikeId);

        requestOpRegions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bookingViewModel.stopBookingPolling();
    }

    private Observer<BookingInfoResult> bookingInfoObserver = new Observer<BookingInfoResult>() {
        @Override
        public void onChanged(BookingInfoResult data) {
            handleBookingInfo(data);
        }

        private void handleBookingInfo(BookingInfoResult data) {
            if (data == null) {
                return;
            }
            // The centre marker is placed on the vehicle only while none is shown, so later polls
            // leave an existing marker where it is.
            if (!mapLineController.isCenterMarkerShown()) {
                showCenterMarker(data.vehicleLat, data.vehicleLng, true);
            }

            mapLineController.showBookedVehicle(context, data.vehicleLat, data.vehicleLng,
                    mapViewModel.getBikeIcon(context, false));
            // Parking spots follow the vehicle position, so each poll reloads them and
            // noParkingAreaObserver redraws the areas.
            mapViewModel.loadParkingSpots(context, data.vehicleLat, data.vehicleLng, isBike);
            bookRuleViewModel.getRuleText().setValue(data.vehicleId);

            if (!isRuleChanged) {
                navigateToParking(data.vehicleLat, data.vehicleLng, false);
            }
        }
    };

    @Override
    protected void initMapLine() {
        // Reset sends a trace tagged page 2, clears isRuleChanged and queries booking info at once
        // rather than waiting for the next poll.
        RideTrace.createEvent("ride_reserve_reset_ck")
                .putInt("page", 2)
                .send();

        isRuleChanged = false;
        bookingViewModel.queryBookingInfo(context);
    }

    @Override
    protected void onWalkNaviRoute(WalkNaviState naviState) {
        // The base route handling runs before the flag is set, unlike the book presenter, which
        // overrides it without calling super.
        super.onWalkNaviRoute(naviState);
        isRuleChanged = true;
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
            if (data == null) {
                return;
            }
            mapLineController.showNoParkingAreas(data.noParkingAreaList, true);
        }
    };

}
