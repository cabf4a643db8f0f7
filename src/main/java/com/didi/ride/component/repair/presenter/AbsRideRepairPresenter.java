/*
 * Base presenter for the repair panel shown during a ride. On create it subscribes to the
 * riding-info LiveData of the fragment's RideRidingInfoViewModel and writes a bike number into the
 * RepairView. The number comes from lockId or vehicleId, as chosen by the constructor flag. Dialog
 * button presses reach subclasses through the onResult hook, and item clicks reach them through
 * RepairItemListener.
 */
package com.didi.ride.component.repair.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.biz.data.riding.RideRidingInfo;
import com.didi.ride.biz.viewmodel.riding.RideRidingInfoViewModel;
import com.didi.ride.component.repair.view.RepairView;

public abstract class AbsRideRepairPresenter extends IPresenter<RepairView> implements RepairView.RepairItemListener {

    /**
     * Held in a field so a single instance is registered; it only forwards each emitted value to
     * the outer handleRideInfo.
     */
    private Observer<RideRidingInfo> rideInfoObserver = new Observer() {
        @Override
        public void onChanged(Object o) {
            handleRideInfo((RideRidingInfo) o);
        }

        public void handleRideInfo(RideRidingInfo rideRidingInfo) {
            AbsRideRepairPresenter.this.handleRideInfo(rideRidingInfo);
        }
    };
    /**
     * Picks which id field of the ride info becomes the shown bike number.
     */
    private boolean useLockId;

    public AbsRideRepairPresenter(Context context, boolean useLockId) {
        super(context);
        this.useLockId = useLockId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observeRideInfo();
    }

    /**
     * A button of one of the page's dialogs was pressed: the dialog's id and the button's action.
     */
    @Override
    protected void onDialogAction(int dialogType, int action) {
        super.onDialogAction(dialogType, action);
        // The dialog id arrives as requestCode and the button action as resultCode.
        onResult(dialogType, action);
    }

    protected void onResult(int requestCode, int resultCode) {
    }

    private void observeRideInfo() {
        RideRidingInfoViewModel riderViewModel = ViewModelHelper.getViewModel(getFragment(),
                RideRidingInfoViewModel.class);
        riderViewModel.getRidingInfo().observe(getLifecycleOwner(), rideInfoObserver);
    }

    private void handleRideInfo(RideRidingInfo result) {
        if (result == null) {
            return;
        }
        // Example: with useLockId true and lockId "123" the view shows "NO.123"; an empty lockId
        // shows nothing, even when vehicleId is set.
        if (useLockId && !TextUtils.isEmpty(result.lockId)) {
            view.showBikeId("NO." + result.lockId);
        }
        if (!useLockId && !TextUtils.isEmpty(result.vehicleId)) {
            view.showBikeId("NO." + result.vehicleId);
        }
    }
}
