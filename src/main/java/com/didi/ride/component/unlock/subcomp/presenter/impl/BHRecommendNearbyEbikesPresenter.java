/*
 * Shows the unavailable e-bike interrupt together with a recommendation of nearby e-bikes. On
 * create it queries vehicles around the user's location within a configured radius. If any are
 * found, it stores the first vehicle's position and the distance to it, shows a formatted
 * recommendation text, and asks RideShowVehiclesViewModel whether that vehicle can be booked. The
 * observer registered in onCreate then may add a booking subtitle. The fields filled by these
 * asynchronous steps are reported with the click trace in notifyComponent, so a click made before
 * the response arrives reports their zero or false defaults.
 */
package com.didi.ride.component.unlock.subcomp.presenter.impl;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.ebike.biz.config.NearbyEbikesConfig;
import com.didi.bike.htw.biz.config.EbikeTextConfig;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.book.ReadyBookResult;
import com.didi.ride.biz.data.homerelated.RideNearbyVehicle;
import com.didi.ride.biz.data.homerelated.RideNearbyVehiclePosInfo;
import com.didi.ride.biz.data.homerelated.RideNearbyVehicleReq;
import com.didi.ride.biz.manager.CityConfigManager;
import com.didi.ride.biz.viewmodel.RideShowVehiclesViewModel;
import com.didi.ride.component.interrupt.InterceptType;
import com.didi.ride.component.interrupt.dialogs.TipsInterrupt;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.ride.util.MapUtil2;
import com.didi.sdk.app.BusinessContext;

public class BHRecommendNearbyEbikesPresenter extends RideAbsInterruptPresenter {
    private int vehicleCount;
    private double latitude = 0.0;
    private double longitude = 0.0;
    private int distanceMeters;
    /**
     * Decides where a click goes: only after a non-empty vehicle list has arrived does click id 1
     * open the vehicle map instead of the base handling.
     */
    private boolean hasNearbyVehicles;
    private boolean bookEnabled;
    /**
     * Set in the query callback from traceType: 1 for the invalid-operation, disabled and
     * other-error intercepts, 2 for power shortage, and 3 for anything else.
     */
    private int unavailableType;
    private int endurance;

    private RideShowVehiclesViewModel vehiclesViewModel;

    public BHRecommendNearbyEbikesPresenter(BusinessContext context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must be assigned before loadNearbyVehicles runs, because its success callback calls
        // queryReadyBook on this view model.
        vehiclesViewModel = ViewModelHelper.getViewModel(getHostActivity(), RideShowVehiclesViewModel.class);

        loadNearbyVehicles();
        // Uses the host activity as the LiveData lifecycle owner, so results are delivered only
        // while that activity is active.
        vehiclesViewModel.getReadyBookData().observe(getHostActivity(), new Observer<ReadyBookResult>() {
            @Override
            public void onChanged(ReadyBookResult readyBookResult) {
                handleBookResult(readyBookResult);
            }

            public void handleBookResult(ReadyBookResult result) {
                if (result != null) {
                    // The booking hint appears only if the server marks the vehicle bookable and
                    // the city config supports booking. bookEnabled then makes the click trace
                    // report book as 1.
                    if (result.bookEnable && CityConfigManager.getInstance().isBookSupported(context)) {
                        bookEnabled = true;
                        NearbyEbikesConfig commonConfig = ApolloFeatureLoader.loadFeature(NearbyEbikesConfig.class);
                        ((TipsInterrupt) mView).setRecommendSubTitle(commonConfig.getBookTint());
                    }
                }
            }
        });
    }

    @Override
    public void notifyComponent(int type, int clickId) {
        // Button 1 is reported only for click id 1 when a nearby vehicle was found, which routes
        // to the vehicle map. Every other case is reported as button 2 and handled by the base
        // presenter.
        int button = 1;
        if (!hasNearbyVehicles || clickId != 1) {
            button = 2;
            super.notifyComponent(type, clickId);
        } else {
            RideRouter.showVehicles(getBusinessContext());
        }

        RideTrace.createEvent("ride_ebike_recommendCard_ck")
                .putInt("type", unavailableType)
                .putInt("amount", vehicleCount)
                .putInt("distance", distanceMeters)
                .putDouble("vlat", latitude)
                .putDouble("", longitude)
                .putInt("book", bookEnabled ? 1 : 0)
                .putInt("button", button)
                .report();
    }

    private void loadNearbyVehicles() {
        final RideNearbyVehicleReq req = new RideNearbyVehicleReq();
        NearbyEbikesConfig commonConfig = ApolloFeatureLoader.loadFeature(NearbyEbikesConfig.class);
        req.bizType = 2;
        req.cityId = BizServices.getLocation().getCityInfo().cityId;
        req.lat = BizServices.getLocation().getLocation().latitude;
        req.lng = BizServices.getLocation().getLocation().longitude;
        req.queryRadius = commonConfig.getRadius();
        BizServices.getKop().request(req, new KopCallback<RideNearbyVehicle>() {
            @Override
            public void onSuccess(RideNearbyVehicle result) {
                // A null or empty list leaves the recommendation hidden and the fields at their
                // defaults, but the unavailable trace below is still sent.
                if (result.vehiclePosInfoList != null && result.vehiclePosInfoList.size() > 0) {
                    // Only the first entry supplies the position, distance and booking check; the
                    // count covers the whole list.
                    RideNearbyVehiclePosInfo rideNearbyVehiclePosInfo = result.vehiclePosInfoList.get(0);
                    vehicleCount = result.vehiclePosInfoList.size();
                    latitude = rideNearbyVehiclePosInfo.lat;
                    longitude = rideNearbyVehiclePosInfo.lng;
                    hasNearbyVehicles = true;
                    endurance = rideNearbyVehiclePosInfo.endurance;

                    // 显示开锁推荐条
                    distanceMeters = (int) MapUtil2.haversineDistance(req.lat, req.lng, rideNearbyVehiclePosInfo.lat, rideNearbyVehiclePosInfo.lng);
                    // The configured template gets the count and the distance in meters as two
                    // string arguments after every "$" is removed. For example, 3 vehicles at 120
                    // m passes "3" and "120". With no template, the default resource string is
                    // shown as is.
                    String recommendTextTemplate = ApolloFeatureLoader.loadFeature(EbikeTextConfig.class).getNearbyRecommendText("");
                    String defaultRecommendText = getString(R.string.ride_bike_nearby_bikes_default);
                    String recommendText = defaultRecommendText;
                    if (!TextUtils.isEmpty(recommendTextTemplate)) {
                        recommendText = String.format(recommendTextTemplate.replace("$", ""), vehicleCount + "", distanceMeters + "");
                    }
                    ((TipsInterrupt) mView).showRecommend(recommendText);

                    // The result of this book check arrives through the observer registered in
                    // onCreate.
                    vehiclesViewModel.queryReadyBook(rideNearbyVehiclePosInfo.vehicleId);
                }

                // traceType is compared with the string form of each intercept type. This runs
                // whether or not vehicles were found.
                if (traceType.equals(InterceptType.VEHICLE_OPERATION_STATE_INVALID_INTERCEPT.getType().toString())
                        || traceType.equals(InterceptType.VEHICLE_DISABLE_INTERCEPT.getType().toString())
                        || traceType.equals(InterceptType.VEHICLE_OTHE_ERROR_INTERCEPT.getType().toString())) {
                    unavailableType = 1;
                } else if (traceType.equals(InterceptType.POWER_SHORTAGE_INTERCEPT.getType().toString())) {
                    unavailableType = 2;
                } else {
                    unavailableType = 3;
                }
                RideTrace.createEvent("ride_ebike_unavailable_sw")
                        .putInt("type", unavailableType)
                        .putInt("amount", vehicleCount)
                        .putInt("recommend", hasNearbyVehicles ? 1 : 0)
                        .putDouble("vlat", latitude)
                        .putDouble("", longitude)
                        .putInt("distance", distanceMeters)
                        .report();

            }

            @Override
            public void onFailure(int errorCode, String errMsg) {

            }
        });
    }

}
