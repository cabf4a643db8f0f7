/*
 * Presenter for the unlock page that turns unlock status changes into titles and, on back press,
 * into a tracking event. onAdd fetches the UnlockStatusViewModel from the host and observes it;
 * onBackPressed reads its latest value, so onAdd must have run first. FREE_CHARGE and UNLOCK_FAIL
 * are the only statuses that change the title; UNLOCKING, FREE_CHARGE and UNLOCK_FAIL are the only
 * ones reported.
 */
package com.quavinex.blackhorse.ui.template.unlock;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.bike.base.ViewModelGenerator;
import com.didi.bike.htw.util.HTWBizUtil;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.viewmodel.RideUnlockViewModel;
import com.didi.ride.biz.viewmodel.UnlockStatusViewModel;
import com.didi.sdk.app.BusinessContext;

public class DidiRideUnlockPresenter extends LifecyclePresenterGroup<BaseDidiUnlockView> {
    private UnlockStatusViewModel unlockStatusViewModel;
    private RideUnlockViewModel rideUnlockViewModel;
    private BusinessContext businessContext;
    private Bundle arguments;

    public DidiRideUnlockPresenter(BusinessContext businessContext, Bundle arguments) {
        super(businessContext.getContext(), arguments);
        this.businessContext = businessContext;
        // These constructor arguments supply the biz key for back-press events, apart from the
        // host arguments used for navigation.
        this.arguments = arguments;
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        unlockStatusViewModel = ViewModelGenerator.getViewModel(getHost(), UnlockStatusViewModel.class);
        unlockStatusViewModel.getUnlockStatusData().observe(getHost(), new Observer<UnlockStatusViewModel.UnlockStatus>() {
            @Override
            public void onChanged(UnlockStatusViewModel.UnlockStatus unlockStatus) {
                handleStatus(unlockStatus);
            }

            public void handleStatus(UnlockStatusViewModel.UnlockStatus unlockStatus) {
                // Other statuses, including UNLOCKING and RIDING, leave the current title in
                // place.
                if (unlockStatus == UnlockStatusViewModel.UnlockStatus.FREE_CHARGE) {
                    mView.setTitle(mContext.getString(R.string.ride_unlock_succeed));
                } else if (unlockStatus == UnlockStatusViewModel.UnlockStatus.UNLOCK_FAIL) {
                    mView.setTitle(mContext.getString(R.string.ride_bike_unlock_failed));
                }
            }
        });

        rideUnlockViewModel = ViewModelGenerator.getViewModel(getHost(), RideUnlockViewModel.class);
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        reportUnlockStatus();
        return HTWBizUtil.goBackHomeOrHistory(getPageSwitcher(), getHost().getArguments());
    }

    private void reportUnlockStatus() {
        // Reads the current value rather than waiting for a change; it is null before any status
        // has been posted, and then nothing is reported.
        UnlockStatusViewModel.UnlockStatus unlockStatus = unlockStatusViewModel.getUnlockStatusData().getValue();
        if (unlockStatus == null) {
            return;
        }

        String evenId = null;
        // E.g. UNLOCK_FAIL gives "ride_fail_return_ck"; any other status leaves the id null and
        // skips the report.
        switch (unlockStatus) {
            case UNLOCKING:
                evenId = "ride_unlocking_return_ck";
                break;
            case FREE_CHARGE:
                evenId = "ride_success_return_ck";
                break;
            case UNLOCK_FAIL:
                evenId = "ride_fail_return_ck";
                break;
            default:
        }

        if (evenId != null) {
            String bizKey = null;
            if (arguments != null) {
                bizKey = arguments.getString("key_biz_type");
            }
            // The biz key goes into two chained calls; unlike the riding page, no source attribute
            // is added.
            RideTrace.b(evenId).b(bizKey).c(bizKey).d();
        }
    }
}
