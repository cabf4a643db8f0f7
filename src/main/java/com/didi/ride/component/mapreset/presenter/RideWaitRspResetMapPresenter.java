/*
 * Adds tracking on refresh resets based on the current unlock status, which it reads from
 * UnlockStatusViewModel. That view model is fetched in onCreate after the base setup, so
 * onBeforeReset relies on onCreate having run.
 */
package com.didi.ride.component.mapreset.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.base.ViewModelHelper;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.viewmodel.UnlockStatusViewModel;

/**
 * 行程-等待响应，地图重置的Presenter
 */
public class RideWaitRspResetMapPresenter extends AbsRideResetMapPresenter {

    private UnlockStatusViewModel unlockViewModel;

    public RideWaitRspResetMapPresenter(Context context, String bizScene) {
        super(context, bizScene);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unlockViewModel = ViewModelHelper.getViewModel(getFragment(), UnlockStatusViewModel.class);
    }

    @Override
    protected void onBeforeReset() {
        // No event is sent while the status has no value yet. Statuses other than unlocking,
        // unlock fail and free charge also return without sending.
        UnlockStatusViewModel.UnlockStatus status = unlockViewModel.getUnlockStatusData().getValue();
        if (status == null) {
            return;
        }

        String eventId;
        switch (status) {
            case UNLOCKING:
                eventId = "ride_unlocking_homing_ck";
                break;
            case UNLOCK_FAIL:
                eventId = "ride_fail_homing_ck";
                break;
            case FREE_CHARGE:
                eventId = "ride_success_homing_ck";
                break;
            default:
                return;
        }

        // The business scene is used both as the biz type and to set the bike lock type.
        RideTrace.createEvent(eventId)
                .setBizType(bizScene)
                .setLockTypeForBike(bizScene)
                .send();
    }
}
