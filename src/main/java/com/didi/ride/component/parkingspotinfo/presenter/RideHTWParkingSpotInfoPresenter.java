/*
 * Parking-spot presenter for the bike and ofo types. Details log the click and then open the
 * parking-spot web page, and return starts RideHTReturnViewModel's flow.
 */
package com.didi.ride.component.parkingspotinfo.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.htw.util.HtwUrls;
import com.didi.ride.biz.viewmodel.returnbike.RideHTReturnViewModel;
import com.didi.ride.util.RideBizUtil;

public class RideHTWParkingSpotInfoPresenter extends AbsParkingSpotInfoPresenter {
    public RideHTWParkingSpotInfoPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);

        // The return button is hidden while RideBizUtil reports a pending payment; this is checked
        // once when the presenter is added and not again later.
        if (RideBizUtil.hasPendingPayment()) {
            mView.setReturnVisible(false);
        } else {
            mView.setReturnVisible(true);
        }
    }

    @Override
    public void onSpotDetailsClick() {
        super.onSpotDetailsClick();

        HtwUrls.openWebPage(mContext, HtwUrls.buildParkingSpotUrl(), null);
    }

    @Override
    public void onReturnClick() {
        ViewModelHelper.getViewModel(getHost(), RideHTReturnViewModel.class)
                .startReturn(mContext, false);
    }
}
