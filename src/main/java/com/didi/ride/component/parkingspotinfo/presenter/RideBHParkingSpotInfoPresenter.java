/*
 * Parking-spot presenter for the ebike business type. The return button is always shown, details
 * log the click and then open the parking-spot web page, and return starts RideBHReturnViewModel's
 * flow.
 */
package com.didi.ride.component.parkingspotinfo.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.htw.util.HtwUrls;
import com.didi.ride.biz.viewmodel.returnbike.RideBHReturnViewModel;

public class RideBHParkingSpotInfoPresenter extends AbsParkingSpotInfoPresenter {
    public RideBHParkingSpotInfoPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);

        mView.setReturnVisible(true);
    }

    @Override
    public void onSpotDetailsClick() {
        super.onSpotDetailsClick();

        HtwUrls.openWebPage(mContext, HtwUrls.buildParkingSpotUrl(), null);
    }

    @Override
    public void onReturnClick() {
        // The view model is looked up from the host on each click rather than held in a field.
        ViewModelHelper.getViewModel(getHost(), RideBHReturnViewModel.class)
                .startReturn(mContext, false);
    }
}
