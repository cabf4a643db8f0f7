/*
 * Presenter for the unlock page that turns view-model data into view calls and state-machine
 * events. In onInit it looks up three view models through getFragment() and observes two of them.
 * Unlock status sets the title and shows the road spike. Parking-spot selection sends PARKING_SPOT
 * or NORMAL to the state machine the fragment set up. A back press first reports a tracking event
 * chosen by the current unlock status, then leaves navigation to HTWBizUtil.
 */
package com.quavinex.blackhorse.ui.template.bikeunlock;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.bike.base.ViewModelGenerator;
import com.didi.bike.htw.util.HTWBizUtil;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.model.ParkingSpotSelectModel;
import com.didi.ride.biz.viewmodel.RideUnlockViewModel;
import com.didi.ride.biz.viewmodel.UnlockStatusViewModel;
import com.didi.ride.biz.viewmodel.riding.RideRidingInfoViewModel;
import com.didi.sdk.app.BusinessContext;
import com.quavinex.blackhorse.ui.R;

public class DidiBikeUnlockPresenter extends LifecyclePresenterGroup<BaseDidiBikeUnlockView> {
    /**
     * 开锁页状态视图模型
     */
    private UnlockStatusViewModel unlockStatusViewModel;
    /**
     * 开锁页状态机视图模型
     */
    private RideUnlockViewModel unlockViewModel;
    /**
     * 页面参数
     */
    private Bundle arguments;

    public DidiBikeUnlockPresenter(BusinessContext businessContext, Bundle arguments) {
        super(businessContext.getContext(), arguments);
        // Kept in its own field so trackReturnClick can read key_biz_type.
        this.arguments = arguments;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        // Needs getFragment() to return a live owner here, because observers are bound to its
        // lifecycle.
        unlockStatusViewModel = ViewModelGenerator.getViewModel(getFragment(), UnlockStatusViewModel.class);
        unlockStatusViewModel.getUnlockStatusData().observe(getFragment(), new Observer<UnlockStatusViewModel.UnlockStatus>() {
            @Override
            public void onChanged(@Nullable UnlockStatusViewModel.UnlockStatus unlockStatus) {
                // FREE_CHARGE shows the success title plus the road spike and UNLOCK_FAIL shows
                // the failure title; any other status, or null, leaves the page as it is.
                if (unlockStatus == UnlockStatusViewModel.UnlockStatus.FREE_CHARGE) {
                    // 开锁成功，显示成功标题
                    view
                            .showTitle(context.getString(R.string.ride_unlock_succeed));

                    view
                            .showRoadSpike();

                } else if (unlockStatus == UnlockStatusViewModel.UnlockStatus.UNLOCK_FAIL) {
                    view
                            .showTitle(context.getString(R.string.ride_bike_unlock_failed));
                }
            }
        });
        unlockViewModel = ViewModelGenerator.getViewModel(getFragment(), RideUnlockViewModel.class);
        RideRidingInfoViewModel rideRidingInfoViewModel = ViewModelGenerator.getViewModel(getFragment(), RideRidingInfoViewModel.class);
        rideRidingInfoViewModel.getParkingSpotSelect().observe(getFragment(), new Observer<ParkingSpotSelectModel>() {
            @Override
            public void onChanged(@Nullable ParkingSpotSelectModel selectModel) {
                // A null model sends no event, so the bottom bar keeps its current state.
                if (selectModel != null) {
                    // The spot counts only with both names non-empty, e.g. isSelected true with
                    // spotName "A" and an empty spotPlaceName sends NORMAL.
                    if (selectModel.isSelected && selectModel.rideNearbyParkingSpotInfo != null && !TextUtils.isEmpty(selectModel.rideNearbyParkingSpotInfo.spotName) && !TextUtils.isEmpty(selectModel.rideNearbyParkingSpotInfo.spotPlaceName)) {
                        unlockViewModel.getStateMachine().sendEvent(DidiBikeUnlockFragment.PageEvent.PARKING_SPOT);
                    } else {
                        unlockViewModel.getStateMachine().sendEvent(DidiBikeUnlockFragment.PageEvent.NORMAL);
                    }
                }
            }
        });
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        // The tracking event is sent before the back is handled, whatever goBackHomeOrHistory returns.
        trackReturnClick();
        // Returns whatever HTWBizUtil decides, so whether the back press is consumed depends on
        // that call alone.
        return HTWBizUtil.goBackHomeOrHistory(getPageSwitcher(), getFragment().getArguments());
    }

    /**
     * 返回时按当前开锁状态上报埋点
     */
    private void trackReturnClick() {
        UnlockStatusViewModel.UnlockStatus currentUnlockStatus = unlockStatusViewModel.getUnlockStatusData().getValue();
        // With no status yet, nothing is reported.
        if (currentUnlockStatus == null) {
            return;
        }
        String eventId = "";
        switch (currentUnlockStatus) {
            case UNLOCKING:
                eventId = "ride_unlocking_return_ck";
                break;
            case FREE_CHARGE:
                eventId = "ride_success_return_ck";
                break;
            case UNLOCK_FAIL:
                eventId = "ride_fail_return_ck";
                break;
            // Any status other than the three above returns without reporting.
            default:
                return;
        }
        // Null when there are no arguments or the key is absent; the same value is passed to both
        // biz-type setters.
        String bizType = null;
        if (arguments != null) {
            bizType = arguments.getString("key_biz_type");
        }
        RideTrace.newEvent(eventId)
                .setBizType(bizType)
                .setBizTypeParam(bizType)
                .report();
    }
}
