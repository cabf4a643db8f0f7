/*
 * Shows the selected vehicle's range and estimated starting fee on the book page, using a
 * fragment-scoped RideBookViewModel. Each non-null vehicle change shows its endurance and asks the
 * view model for that vehicle's estimate. That result then arrives through getEstimateFee and goes
 * to showFee.
 */
package com.didi.ride.component.ebikeinfo.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.ride.biz.RideConst;
import com.didi.ride.biz.data.book.BookingFeeRule;
import com.didi.ride.biz.data.homerelated.RideNearbyVehiclePosInfo;
import com.didi.ride.biz.viewmodel.RideBookViewModel;

/**
 * 预约页（2014）：所选车辆的续航与起步价
 */
public class RideBookEBikeInfoPresenter extends AbsRideEBikeInfoPresenter {

    private RideBookViewModel bookViewModel;

    public RideBookEBikeInfoPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle arguments) {
        super.onAdd(arguments);
        bookViewModel = ViewModelHelper.getViewModel(getFragment(), RideBookViewModel.class);
        bookViewModel.getNearbyVehiclePosInfo().observe(getLifecycleOwner(), new Observer<RideNearbyVehiclePosInfo>() {
            @Override
            public void onChanged(RideNearbyVehiclePosInfo info) {
                // A null vehicle leaves the card and the last estimate as they were.
                if (info != null) {
                    showEndurance(info.endurance);
                    // 车辆变化时重新估算该车的起步价
                    bookViewModel.queryEstimateFee(context, info.vehicleId);
                }
            }
        });
        bookViewModel.getEstimateFee().observe(getLifecycleOwner(), new Observer<BookingFeeRule>() {
            @Override
            public void onChanged(BookingFeeRule rule) {
                // showFee ignores a null estimate.
                showFee(rule);
            }
        });
    }

    @Override
    protected String getVehicleId() {
        // Before onAdd, or while no vehicle has been posted, the rules page gets an empty id.
        RideNearbyVehiclePosInfo info = bookViewModel == null ? null : bookViewModel.getNearbyVehiclePosInfo().getValue();
        return info == null || info.vehicleId == null ? "" : info.vehicleId;
    }

    @Override
    protected int getFeeRulesEntrance() {
        return RideConst.FeeRulesEntrance.BOOK;
    }
}
