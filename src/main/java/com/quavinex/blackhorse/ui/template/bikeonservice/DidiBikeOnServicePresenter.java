/*
 * Presenter group for the riding page that turns view-model updates into calls on the view. onAdd
 * stores the bundle, subscribes to the riding message and parking-spot selection live data, posts
 * the RIDING unlock status and records the page trace event. Back presses are traced and then
 * handed to HTWBizUtil.goBackHomeOrHistory.
 */
package com.quavinex.blackhorse.ui.template.bikeonservice;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.bike.base.ViewModelGenerator;
import com.didi.bike.htw.util.HTWBizUtil;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.model.ParkingSpotSelectModel;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.UnlockStatusViewModel;
import com.didi.ride.biz.viewmodel.riding.RideHTWRidingViewModel;
import com.didi.ride.biz.viewmodel.riding.RideRidingInfoViewModel;

public class DidiBikeOnServicePresenter extends LifecyclePresenterGroup<BaseDidiBikeOnServiceView> {
    /**
     * Set in onAdd; until then, traceEvent sends a null biz type.
     */
    private Bundle savedArguments;

    public DidiBikeOnServicePresenter(Context context, Bundle arguments) {
        super(context, arguments);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // Stored before initViewModels and traceEvent run, so the trace below can read
        // key_biz_type from it.
        savedArguments = bundle;
        initViewModels();

        traceEvent("ride_riding_sw");
    }

    private void initViewModels() {
        ViewModelGenerator.getViewModel(getHost(), RideHTWRidingViewModel.class).getMessageLiveData()
                .observe(getHost(), new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String title) {

                        // Passes every title through, null included; the view ignores null or
                        // empty ones.
                        mView.setTitle(title);
                    }
                });

        ViewModelGenerator.getViewModel(getHost(), UnlockStatusViewModel.class).postUnlockStatus(UnlockStatusViewModel.UnlockStatus.RIDING);

        ViewModelGenerator.getViewModel(getHost(), RideRidingInfoViewModel.class).getParkingSpotSelect()
                .observe(getHost(), new Observer<ParkingSpotSelectModel>() {
                    @Override
                    public void onChanged(@Nullable ParkingSpotSelectModel model) {
                        // A null model is ignored and leaves the current layout in place; for
                        // example, a selected spot with an empty spotPlaceName switches to the
                        // riding layout.
                        if (model != null) {
                            // The parking-spot layout needs a selected spot and both spot names
                            // non-empty; anything else falls back to the riding layout.
                            if (model.isSelected && model.rideNearbyParkingSpotInfo != null && !TextUtils.isEmpty(model.rideNearbyParkingSpotInfo.spotName) && !TextUtils.isEmpty(model.rideNearbyParkingSpotInfo.spotPlaceName)) {
                                mView.updateOnServiceState(true);
                            } else {
                                mView.updateOnServiceState(false);
                            }
                        }
                    }
                });
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType backType) {
        // The event name depends on whether the order is in its pre-finish state; either way,
        // goBackHomeOrHistory handles the back press and its result is returned.
        if (!RideOrderManager.getInstance().isPreFinishRiding()) {
            traceEvent("ride_riding_return_ck");
        } else {
            RideTrace.track("ride_waitting_location_return_ck");
        }
        return HTWBizUtil.goBackHomeOrHistory(getPageSwitcher(), getHost().getArguments());
    }

    private void traceEvent(String eventID) {
        String bizType = null;
        if (savedArguments != null) {
            bizType = savedArguments.getString("key_biz_type");
        }
        // The biz type from the saved bundle, possibly null, is passed twice into the trace
        // builder.
        RideTrace.b(eventID).a(bizType).b(bizType).d();
    }
}
