/*
 * Parking-spot variant that fills the view through the base, then hides the whole component when
 * no riding order exists.
 */
package com.didi.ride.en.component.parkingspotinfo.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.ride.util.RideBizUtil;

public class RideHTWParkingSpotInfoPresenter extends AbsParkingSpotInfoPresenter {

    public RideHTWParkingSpotInfoPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);

        if (!RideBizUtil.hasRidingOrder()) {
            mView.hide();
        }
    }
}
