/*
 * Parking-spot variant that runs the base's one-time view fill, then looks up the host's BH lock
 * view model into a field.
 */
package com.didi.ride.en.component.parkingspotinfo.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.base.ViewModelHelper;
import com.didi.ride.biz.viewmodel.lock.RideBHLockViewModel;

public class RideBHParkingSpotInfoPresenter extends AbsParkingSpotInfoPresenter {

    /**
     * Null until onAdd runs.
     */
    private RideBHLockViewModel lockViewModel;

    public RideBHParkingSpotInfoPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        lockViewModel = ViewModelHelper.getViewModel(getHost(), RideBHLockViewModel.class);

    }

}
