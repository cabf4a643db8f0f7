/*
 * Shows the booked vehicle's number. On creation it observes the nearby-vehicle info of the
 * activity-scoped RideBookViewModel and writes a non-empty vehicleId as the right text. It never
 * sets the left text, so BikeInfoViewImpl keeps the distance label and split line hidden.
 */
package com.didi.ride.component.bikeinfo.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.ride.R;
import com.didi.ride.biz.data.homerelated.RideNearbyVehiclePosInfo;
import com.didi.ride.biz.viewmodel.RideBookViewModel;

public class RideBookBikeInfoPresenter extends AbsBikeInfoPresenter {

    private RideBookViewModel bookViewModel;

    public RideBookBikeInfoPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observeBookInfo();
    }

    private void observeBookInfo() {
        bookViewModel = ViewModelHelper.getViewModel(getActivity(), RideBookViewModel.class);

        // The anonymous observer is tied to the activity lifecycle and is not removed here, so
        // every later value is handled.
        bookViewModel.getNearbyVehiclePosInfo().observe(getActivity(), new Observer<RideNearbyVehiclePosInfo>() {
            @Override
            public void onChanged(RideNearbyVehiclePosInfo info) {
                dispatch(info);
            }

            public void dispatch(RideNearbyVehiclePosInfo info) {
                onVehiclePosChanged(info);
            }
        });
    }

    /**
     * A null info or empty vehicleId is ignored, leaving the text from the previous update.
     */
    private void onVehiclePosChanged(RideNearbyVehiclePosInfo info) {
        if (info == null) {
            return;
        }

        if (!TextUtils.isEmpty(info.vehicleId)) {
            view.setRightText(String.format(context.getString(R.string.ride_num_format), info.vehicleId));
        }

    }


}
