/*
 * Fills the bike-info view for "ebike" orders. On creation it observes the activity-scoped
 * riding-info LiveData, and each non-null update shows the vehicle number as the right text and
 * the remaining range as the left text. When range data is absent, a "-" placeholder is shown at
 * most once per presenter, tracked by firstDistance.
 */
package com.didi.ride.component.bikeinfo.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.ride.R;
import com.didi.ride.biz.data.riding.RideRidingInfo;
import com.didi.ride.biz.viewmodel.riding.RideRidingInfoViewModel;

public class BHBikeInfoPresenter extends AbsBikeInfoPresenter {

    /**
     * True until the "-" placeholder has been shown; set in the constructor and cleared on the
     * first update without range data.
     */
    private boolean firstDistance;

    /**
     * Kept in a field so the same observer instance is registered; dispatch only forwards to
     * onRidingInfoChanged.
     */
    private Observer<RideRidingInfo> ridingInfoObserver = new Observer<RideRidingInfo>() {
        @Override
        public void onChanged(RideRidingInfo data) {
            dispatch(data);
        }

        public void dispatch(RideRidingInfo data) {
            onRidingInfoChanged(data);
        }
    };

    public BHBikeInfoPresenter(Context context) {
        super(context);
        firstDistance = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observeRidingInfo();
    }

    private void observeRidingInfo() {
        RideRidingInfoViewModel ridingInfoViewModel = ViewModelHelper.getViewModel(getActivity(), RideRidingInfoViewModel.class);
        //车辆信息
        ridingInfoViewModel.getRidingInfo().observe(getActivity(), ridingInfoObserver);
    }

    private void onRidingInfoChanged(RideRidingInfo data) {
        if (data == null) {
            return;
        }

        if (!TextUtils.isEmpty(data.vehicleId)) {
            view.setRightText(String.format(context.getString(R.string.ride_num_format), data.vehicleId));
        }

        if (data.bhRidingInfo != null) {
            // Rounds meters up to whole kilometers for an integer distance: 2500 gives 2 + 1 =
            // "3", 3000 gives 3 + 0 = "3", 0 gives "0"; the arithmetic runs before the string
            // concatenation because evaluation is left to right.
            String distance = data.bhRidingInfo.canRidingDist / 1000 + (data.bhRidingInfo.canRidingDist % 1000 == 0 ? 0 : 1) + "";
            view.setLeftText(String.format(context.getString(R.string.ride_can_riding_distance_format), distance));
        } else if (firstDistance) { //返回值为null时只显示一次
            firstDistance = false;
            view.setLeftText(String.format(context.getString(R.string.ride_can_riding_distance_format), "-"));
        }
    }
}
