/*
 * Changes the riding type sent to the cost page for BH rides: it is 5 while the BH view model
 * reports temp-locked, otherwise the base value 1. The view model is looked up from the host on
 * every call.
 */
package com.didi.ride.component.ridinginfo.presenter;

import android.content.Context;

import com.didi.bike.base.ViewModelHelper;
import com.didi.ride.biz.viewmodel.riding.RideBHRidingViewModel;

public class BHRidingInfoPresenter extends AbsRidingInfoPresenter {

    public BHRidingInfoPresenter(Context context) {
        super(context);
    }

    @Override
    protected int getRidingType() {
        RideBHRidingViewModel bhRidingViewModel = ViewModelHelper.getViewModel(getHost(), RideBHRidingViewModel.class);
        if (bhRidingViewModel.isTempLocked()) {
            return 5;
        }
        return super.getRidingType();
    }
}
