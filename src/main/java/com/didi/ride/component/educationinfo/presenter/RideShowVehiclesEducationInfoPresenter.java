/*
 * Shows a tip card for one nearby vehicle taken from the host activity's
 * RideShowVehiclesViewModel, with a button that rings the vehicle. Each position update either
 * hides the card when the info is null, or fills in the vehicle id and description. The same
 * update enables the button only when the vehicle allows ringing and the current location is
 * within 500 of it. The observer stores the id in vehicleId, which onButtonClick later reads. A
 * click sends the ring request for that id and then traces the distance measured at the moment of
 * the click.
 */
package com.didi.ride.component.educationinfo.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.base.ViewModelHelper;
import com.quavinex.blackhorse.data.home.FindBikeByRingReq;
import com.didi.common.map.model.LatLng;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.homerelated.RideNearbyVehiclePosInfo;
import com.didi.ride.biz.viewmodel.RideShowVehiclesViewModel;
import com.didi.sdk.map.walknavi.util.DistanceUtil;

public class RideShowVehiclesEducationInfoPresenter extends AbsEducationInfoPresenter {
    /**
     * Set in observeVehicles during onCreate; onButtonClick reads its current value, so clicks
     * must only come after onCreate has run.
     */
    private RideShowVehiclesViewModel viewModel;
    /**
     * Written by the observer on each non-null update and left unchanged when the info turns null,
     * so it keeps the last vehicle seen.
     */
    private String vehicleId;

    public RideShowVehiclesEducationInfoPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // initTips must run first so the button starts disabled; only a later update from the
        // observer can enable it.
        initTips();
        observeVehicles();
    }

    private void initTips() {
        view.setImageRes(R.drawable.ride_icon_right_tips);
        view.setButtonText(R.string.ride_ring_to_find_bike);
        // Stays disabled until the first non-null position info passes isInRingRange.
        view.setButtonEnabled(false);
        view.setButtonVisible(true);
    }

    private void observeVehicles() {
        viewModel = ViewModelHelper.getViewModel(getHostActivity(), RideShowVehiclesViewModel.class);
        // The observer is bound to the host activity's lifecycle, and it runs again for every new
        // value posted by the view model.
        viewModel.getNearbyPosInfoData().observe(getHostActivity(), new Observer<RideNearbyVehiclePosInfo>() {
            @Override
            public void onChanged(RideNearbyVehiclePosInfo posInfo) {
                update(posInfo);
            }

            public void update(RideNearbyVehiclePosInfo posInfo) {
                if (posInfo != null) {
                    view.getView().setVisibility(View.VISIBLE);
                    vehicleId = posInfo.vehicleId;
                    view.setTitle(context.getString(R.string.ride_show_vehicles_id) + vehicleId);
                    view.setSubTitle(context.getString(R.string.ride_show_vehicles_desc));
                    // The range is checked against the current location only when new position
                    // info arrives; moving the phone alone does not re-enable or disable the
                    // button.
                    view.setButtonEnabled(isInRingRange(posInfo));
                } else {
                    view.getView().setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onButtonClick() {
        // No click action until the observer has stored a non-empty id.
        if (TextUtils.isEmpty(vehicleId)) {
            return;
        }
        findBikeByRing(vehicleId);

        // trace
        RideNearbyVehiclePosInfo posInfo = viewModel.getNearbyPosInfoData().getValue();
        if (posInfo != null) {
            LocationInfo currLoc =  AmmoxBizService.getLocationService().getCurrentLocation();
            LatLng currentLatLng = new LatLng(currLoc.latitude, currLoc.longitude);
            LatLng nearbyBikeLatLng = new LatLng(posInfo.lat, posInfo.lng);
            double distance = DistanceUtil.distanceBetween(currentLatLng, nearbyBikeLatLng);
            RideTrace.createEvent("ride_reserving_ring_ck")
                    .putString("from", sourceFrom)
                    .putDouble("distance", distance)
                    .send();
        }
    }

    private boolean isInRingRange(RideNearbyVehiclePosInfo posInfo) {
        // A canRing of 0 blocks ringing whatever the distance; any other value falls through to
        // the distance check.
        if (posInfo == null || posInfo.canRing == 0) {
            return false;
        }
        LocationInfo currLoc =  AmmoxBizService.getLocationService().getCurrentLocation();
        LatLng currentLatLng = new LatLng(currLoc.latitude, currLoc.longitude);
        LatLng nearbyBikeLatLng = new LatLng(posInfo.lat, posInfo.lng);
        double distance = DistanceUtil.distanceBetween(currentLatLng, nearbyBikeLatLng);
        // The bound is inclusive: a distance of 500 returns true and 500.1 returns false.
        return distance <= 500;
    }

    private void findBikeByRing(String id) {
        FindBikeByRingReq req = new FindBikeByRingReq();
        req.id = id;
        // The city id is read from the location service when the request is built, not when the
        // vehicle was observed.
        req.cityId = AmmoxBizService.getLocationService().getCity().cityId;
        // The outcome is only logged; neither success nor failure changes the card.
        BizServices.getKop().request(req, new KopCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                AmmoxTechService.getLogService().info("RideShowVehiclesEducationInfoPresenter", "ringToFindBike, success");
            }

            @Override
            public void onFailure(int code, String msg) {
                AmmoxTechService.getLogService().info("RideShowVehiclesEducationInfoPresenter", "ringToFindBike, fail, code: " + code + ", msg: " + msg);
            }
        });
    }
}
