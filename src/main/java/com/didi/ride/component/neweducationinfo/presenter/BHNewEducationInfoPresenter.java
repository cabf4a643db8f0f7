/*
 * Education panel presenter for the BH product line that adds temporary-lock handling to the
 * shared flow. Both the riding info observer and a BH state observer lead into handleBhRidingInfo.
 * It rewrites the current info's title and hasRideInfo according to bhViewModel.isTempLocked, then
 * passes the info to the base handling. While the vehicle is locked, the normal tip gives way to a
 * locked tip. Otherwise the route-plan button is shown when the config is enabled and the ride is
 * inside the operating region.
 */
package com.didi.ride.component.neweducationinfo.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.ebike.data.order.BHState;
import com.didi.ride.R;
import com.didi.ride.biz.config.EbikeNearbyRoutePlanConfig;
import com.didi.ride.biz.data.resp.RideRidingEduTip;
import com.didi.ride.biz.data.riding.RideRidingInfo;
import com.didi.ride.biz.viewmodel.riding.RideBHRidingViewModel;
import com.didi.sdk.util.HandlerUtils;

public class BHNewEducationInfoPresenter extends AbsNewEducationInfoPresenter {

    private RideBHRidingViewModel bhViewModel;

    /**
     * Re-runs the handling with the last riding info whenever the BH state changes, so a lock
     * change takes effect without waiting for new riding info.
     */
    private Observer<BHState> bhStateObserver = new Observer<BHState>() {
        @Override
        public void onChanged(BHState bhState) {
            handleBhState(bhState);
        }

        public void handleBhState(BHState bhState) {
            if (rideRidingInfoViewModel.getRidingInfo() != null
                    && rideRidingInfoViewModel.getRidingInfo().getValue() != null) {
                handleBhRidingInfo(rideRidingInfoViewModel.getRidingInfo().getValue());
            }
        }
    };

    private boolean tipShown;

    public BHNewEducationInfoPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate, which registers ridingInfoObserver and would otherwise
        // receive null.
        initObservers();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending lock check so it cannot touch the view after destroy.
        HandlerUtils.removeCallbacks(lockCheckRunnable);
    }

    private void initObservers() {
        bhViewModel = ViewModelHelper.getViewModel(getHost(), RideBHRidingViewModel.class);
        bhViewModel.getState().observe(getHost(), bhStateObserver);
        ridingInfoObserver = new Observer<RideRidingInfo>() {
            @Override
            public void onChanged(RideRidingInfo rideRidingInfo) {
                dispatchRidingInfo(rideRidingInfo);
            }

            public void dispatchRidingInfo(RideRidingInfo rideRidingInfo) {
                handleBhRidingInfo(rideRidingInfo);
            }
        };
    }

    private void hideLockedTip() {
        HandlerUtils.removeCallbacks(lockCheckRunnable);
        view.setEduVisible(false);
        tipShown = false;
    }

    private String vehicleId;

    /**
     * When run, keeps the locked tip up if the vehicle is still temp-locked; otherwise it hides
     * the tip and clears its state.
     */
    private final Runnable lockCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (bhViewModel.isTempLocked()) {
                view.showLockedTip(true, false);
            } else {
                hideLockedTip();
            }
        }
    };

    private void handleBhRidingInfo(RideRidingInfo info) {
        if (info == null) {
            return;
        }

        if (bhViewModel.isTempLocked()) {
            view.setTipVisible(false);
            vehicleId = info.vehicleId;
            if (!tipShown) {
                view.showLockedTip(true, false);
            }

            if (info.ridingEduTip == null) {
                // The info passed in is the value held by the LiveData, so these edits persist for
                // later reads. When the tip has no title, a default lock title is filled in so the
                // base handling has one to show.
                info.ridingEduTip = new RideRidingEduTip();
            }
            if (TextUtils.isEmpty(info.ridingEduTip.title)) {
                info.ridingEduTip.title = context.getString(R.string.ride_temporary_locking_continually_compute_fee);
                info.ridingEduTip.content = "";
            }
            // Setting hasRideInfo true makes the base skip the free-time countdown and turns on
            // its locking flag.
            info.hasRideInfo = true;
        } else {
            hideLockedTip();
            EbikeNearbyRoutePlanConfig routePlanConfig = ApolloFeatureLoader.loadFeature(EbikeNearbyRoutePlanConfig.class);
            if (routePlanConfig.isEnabled()
                    && info.isInOpRegion()) {
                view.showEduType(2);
            } else {
                view.setTipVisible(false);
            }
            info.hasRideInfo = false;
        }
        super.handleRidingInfo(info);
    }
}
