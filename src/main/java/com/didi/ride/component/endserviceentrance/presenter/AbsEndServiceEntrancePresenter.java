/*
 * Shared presenter base: stores the order status given at creation and, on a return-bike click,
 * reports a trace event. The event id depends on that status, and the event carries the current
 * riding education tip type. Subclasses call super.onReturnBikeClick() first and then start their
 * own return flow. The two temp-lock callbacks are left to the subclasses.
 */
package com.didi.ride.component.endserviceentrance.presenter;

import android.content.Context;

import com.didi.bike.base.ViewModelHelper;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.viewmodel.riding.RideRidingInfoViewModel;
import com.didi.ride.component.endserviceentrance.view.EndServiceEntranceListener;
import com.didi.ride.component.endserviceentrance.view.EndServiceEntranceView;

public abstract class AbsEndServiceEntrancePresenter extends IPresenter<EndServiceEntranceView> implements EndServiceEntranceListener {

    /**
     * Set once at construction. Only 1005 and 1010 map to an event id in onReturnBikeClick.
     */
    protected final int orderStatus;

    public AbsEndServiceEntrancePresenter(Context context, int orderStatus) {
        super(context);
        this.orderStatus = orderStatus;
    }

    @Override
    public void onReturnBikeClick() {
        String eventId = null;
        if (orderStatus == 1005) {
            eventId = "ride_success_lock_ck";
        } else if (orderStatus == 1010) {
            eventId = "ride_riding_lock_ck";
        }

        // 添加埋点 edu_content
        RideRidingInfoViewModel mRideRidingInfoViewModel = ViewModelHelper.getViewModel(getFragment(),
                RideRidingInfoViewModel.class);
        // Stays 0 when there is no riding info or no education tip, so edu_content always carries
        // a number.
        int eduType = 0;
        if (mRideRidingInfoViewModel.getRidingInfo().getValue() != null &&
                mRideRidingInfoViewModel.getRidingInfo().getValue().ridingEduTip != null) {
            eduType = mRideRidingInfoViewModel.getRidingInfo().getValue().ridingEduTip.type;
        }
        RideTrace.createEvent(eventId).add("edu_content", eduType).addRideInfo().report();
    }
}
