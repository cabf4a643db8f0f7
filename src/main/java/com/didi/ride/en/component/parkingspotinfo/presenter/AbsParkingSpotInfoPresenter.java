/*
 * Fills the parking-spot view once, at add time, from the parking info the host's riding-info view
 * model holds then. It sets the spot name and a formatted address, then shows the first image or
 * hides the image area. Nothing observes later changes, so the view keeps that snapshot.
 */
package com.didi.ride.en.component.parkingspotinfo.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.base.ViewModelHelper;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.R;
import com.didi.ride.biz.state.RideParkInfoHolder;
import com.didi.ride.biz.viewmodel.riding.RideRidingInfoViewModel;
import com.didi.ride.en.component.parkingspotinfo.view.ParkingSpotInfoView;
import com.didi.sdk.util.collection.CollectionUtils;

public abstract class AbsParkingSpotInfoPresenter extends IPresenter<ParkingSpotInfoView> {

    public AbsParkingSpotInfoPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);

        RideRidingInfoViewModel ridingInfoViewModel = ViewModelHelper.getViewModel(getHost(), RideRidingInfoViewModel.class);
        RideParkInfoHolder parkInfoHolder = ridingInfoViewModel.getParkingInfo().getValue();

        // With no holder or no park info the method returns early and the view is neither filled
        // nor hidden.
        if (parkInfoHolder == null || parkInfoHolder.parkInfo == null) {
            return;
        }

        mView.setSpotName(parkInfoHolder.parkInfo.spotName);
        mView.setAddress(String.format(mContext.getString(R.string.ride_parking_spot_address_format), parkInfoHolder.parkInfo.spotPlaceName));

        // Only the first image is used; with three URLs, get(0) is shown and the other two are
        // ignored.
        if (!CollectionUtils.isEmpty(parkInfoHolder.parkInfo.imageList)) {
            mView.setImageUrl(parkInfoHolder.parkInfo.imageList.get(0));
            mView.setImageVisible(true);
        } else {
            mView.setImageVisible(false);
        }
    }
}
