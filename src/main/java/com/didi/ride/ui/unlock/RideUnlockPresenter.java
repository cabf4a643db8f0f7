/*
 * Presenter group for the unlock page. On create it observes the unlock status LiveData and maps
 * FREE_CHARGE, UNLOCK_FAIL and UNLOCKING to title strings pushed to the view. On a back press it
 * first reports a tracking event chosen by the current status, then returns the result of
 * HtwHelper.openOrderByHistory as the back-handling result.
 */
package com.didi.ride.ui.unlock;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.htw.util.HtwHelper;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.R;
import com.didi.ride.base.LifecyclePresenterGroup;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.viewmodel.RideUnlockViewModel;
import com.didi.ride.biz.viewmodel.UnlockStatusViewModel;
import com.didi.sdk.app.BusinessContext;

public class RideUnlockPresenter extends LifecyclePresenterGroup<RideUnlockView> {
    private UnlockStatusViewModel unlockStatusViewModel;
    private RideUnlockViewModel rideUnlockViewModel;
    private BusinessContext businessContext;
    private Bundle arguments;

    public RideUnlockPresenter(BusinessContext businessContext, Bundle arguments) {
        super(businessContext.getContext(), arguments);
        this.businessContext = businessContext;
        this.arguments = arguments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unlockStatusViewModel = ViewModelHelper.getViewModel(getHostFragment(), UnlockStatusViewModel.class);
        unlockStatusViewModel.getUnlockStatusData().observe(getHostFragment(), new Observer<UnlockStatusViewModel.UnlockStatus>() {
            @Override
            public void onChanged(UnlockStatusViewModel.UnlockStatus unlockStatus) {
                // Statuses other than the three handled below leave the title unchanged.
                handleStatus(unlockStatus);
            }

            public void handleStatus(UnlockStatusViewModel.UnlockStatus unlockStatus) {
                if (unlockStatus == UnlockStatusViewModel.UnlockStatus.FREE_CHARGE) {
                    view.setTitle2(context.getString(R.string.ride_unlock_succeed));
                } else if (unlockStatus == UnlockStatusViewModel.UnlockStatus.UNLOCK_FAIL) {
                    view.setTitle2(context.getString(R.string.ride_bike_unlock_failed));
                } else if (unlockStatus == UnlockStatusViewModel.UnlockStatus.UNLOCKING) {
                    view.setTitle2(context.getString(R.string.ride_unlock_bike));
                }
            }
        });
        rideUnlockViewModel = ViewModelHelper.getViewModel(getHostFragment(), RideUnlockViewModel.class);
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        reportReturnTrack();
        // The event is reported before navigation is attempted, so it is sent whatever
        // openOrderByHistory returns.
        return HtwHelper.openOrderByHistory(getBusinessContext(), getHostFragment().getArguments());
    }

    private void reportReturnTrack() {
        UnlockStatusViewModel.UnlockStatus status = unlockStatusViewModel.getUnlockStatusData().getValue();
        // No status observed yet means no event is reported.
        if (status == null) {
            return;
        }
        String eventName = null;
        switch (status) {
            case FREE_CHARGE:
                eventName = "ride_success_return_ck";
                break;
            case UNLOCKING:
                eventName = "ride_unlocking_return_ck";
                break;
            case UNLOCK_FAIL:
                eventName = "ride_fail_return_ck";
                break;
        }
        // A status outside the three cases leaves eventName null, and nothing is reported.
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        String orderId = null;
        if (arguments != null) {
            // The key_biz_type value is passed as both biz type and business type; with null
            // arguments both are null.
            String bizType = arguments.getString("key_biz_type");
            orderId = bizType;
        }
        RideTrace.createEvent(eventName).setBizType(orderId).setBusinessType(orderId).report();
    }
}
