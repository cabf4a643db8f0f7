/*
 * Fills the bike-info view for "bike" and "ofo" orders. It observes riding info until an update
 * carries a non-empty lockId, shows that as the right text, then unregisters so later updates
 * cannot overwrite it. When RideBizUtil.hasRidingOrder() is false, it also watches the order
 * LiveData. Once the order is pre-finished, it stops riding-info updates and swaps the right text
 * for the ride time, taken from feeTime in the latest riding-info value.
 */
package com.didi.ride.component.bikeinfo.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.utils.FormatUtils;
import com.didi.ride.R;
import com.didi.ride.biz.data.riding.RideRidingInfo;
import com.didi.ride.biz.viewmodel.riding.RideHTWRidingViewModel;
import com.didi.ride.biz.viewmodel.riding.RideRidingInfoViewModel;
import com.didi.ride.util.RideBizUtil;

public class HTWBikeInfoPresenter extends AbsBikeInfoPresenter {

    /**
     * Shared by the riding-info handler and the order observer, which both unregister
     * ridingInfoObserver through it; it is assigned before either observer is registered.
     */
    private RideRidingInfoViewModel ridingInfoViewModel;

    private Observer<RideRidingInfo> ridingInfoObserver = new Observer<RideRidingInfo>() {
        @Override
        public void onChanged(RideRidingInfo data) {
            dispatch(data);
        }

        public void dispatch(RideRidingInfo data) {
            onRidingInfoChanged(data);
        }
    };

    public HTWBikeInfoPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observeRidingInfo();
    }

    private void observeRidingInfo() {
        ridingInfoViewModel = ViewModelHelper.getViewModel(getActivity(), RideRidingInfoViewModel.class);
        //车辆信息
        ridingInfoViewModel.getRidingInfo().observe(getActivity(), ridingInfoObserver);

        // The order observer is added only when there is no riding order; otherwise just the lock
        // number is shown.
        if (!RideBizUtil.hasRidingOrder()) {
            //结束行程时间
            RideHTWRidingViewModel endRidingViewModel = ViewModelHelper.getViewModel(getActivity(), RideHTWRidingViewModel.class);
            endRidingViewModel.getOrderLiveData().observe(getActivity(), new Observer<HTOrder>() {
                @Override
                public void onChanged(HTOrder order) {
                    dispatch(order);
                }

                public void dispatch(HTOrder order) {
                    if (RideBizUtil.isRidingPreFinish(order)) {
                        // Unregistering first keeps a later riding-info update from replacing the
                        // ride time with the lock number.
                        ridingInfoViewModel.getRidingInfo().removeObserver(ridingInfoObserver);
                        // Stays 0 when the LiveData holds no value yet, so zero minutes are shown.
                        long rideTime = 0;
                        RideRidingInfo ridingInfo = ridingInfoViewModel.getRidingInfo().getValue();
                        if (ridingInfo != null) {
                            rideTime = ridingInfo.feeTime;
                        }
                        // The long feeTime is narrowed to int before being formatted as minutes.
                        view.setRightText(
                                String.format(context.getString(R.string.ride_ride_time_format), FormatUtils.formatRideMinutes(context, (int) rideTime)));
                    }
                }
            });
        }
    }

    private void onRidingInfoChanged(RideRidingInfo data) {
        if (data == null) {
            return;
        }

        if (!TextUtils.isEmpty(data.lockId)) {
            // One-shot: after the first non-empty lockId no further riding-info updates reach this
            // presenter.
            ridingInfoViewModel.getRidingInfo().removeObserver(ridingInfoObserver);
            view.setRightText(String.format(context.getString(R.string.ride_num_format), data.lockId));
        }

    }

}
