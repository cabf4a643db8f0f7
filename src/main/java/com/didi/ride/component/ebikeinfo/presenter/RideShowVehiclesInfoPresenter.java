/*
 * Shows the chosen nearby vehicle's range and its ready-to-book starting fee. Each non-null
 * vehicle from RideShowVehiclesViewModel updates the range and starts a new estimate for that
 * vehicle. The estimate comes back through getEstimateFeeData and goes to the ready-to-book row.
 * The fee-rules link opens with the nearby-vehicle entrance and the current vehicle id.
 */
package com.didi.ride.component.ebikeinfo.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.ride.biz.RideConst;
import com.didi.ride.biz.data.book.BookingFeeRule;
import com.didi.ride.biz.data.homerelated.RideNearbyVehiclePosInfo;
import com.didi.ride.biz.viewmodel.RideShowVehiclesViewModel;

/**
 * 附近车辆页（2016）：所选车辆的续航与预约起步价；view model 与地图连线一样取自 activity
 */
public class RideShowVehiclesInfoPresenter extends AbsRideEBikeInfoPresenter {

    private RideShowVehiclesViewModel showVehiclesViewModel;

    public RideShowVehiclesInfoPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle arguments) {
        super.onAdd(arguments);
        // Scoped to the host activity rather than the fragment, unlike the two booking presenters.
        showVehiclesViewModel = ViewModelHelper.getViewModel(getHost().getActivity(), RideShowVehiclesViewModel.class);
        showVehiclesViewModel.getNearbyPosInfoData().observe(getLifecycleOwner(), new Observer<RideNearbyVehiclePosInfo>() {
            @Override
            public void onChanged(RideNearbyVehiclePosInfo info) {
                if (info != null) {
                    showEndurance(info.endurance);
                    // 车辆变化时重新估算该车的起步价
                    showVehiclesViewModel.queryEstimateFee(context, info.vehicleId);
                }
            }
        });
        showVehiclesViewModel.getEstimateFeeData().observe(getLifecycleOwner(), new Observer<BookingFeeRule>() {
            @Override
            public void onChanged(BookingFeeRule rule) {
                // This is the ready-to-book row, not the plain fee row used on the book page; a
                // null rule is ignored.
                showReadyBookFee(rule);
            }
        });
    }

    @Override
    protected String getVehicleId() {
        // An empty id when onAdd has not run or no vehicle is chosen.
        RideNearbyVehiclePosInfo info = showVehiclesViewModel == null ? null
                : showVehiclesViewModel.getNearbyPosInfoData().getValue();
        return info == null || info.vehicleId == null ? "" : info.vehicleId;
    }

    @Override
    protected int getFeeRulesEntrance() {
        return RideConst.FeeRulesEntrance.NEARBY_VEHICLE;
    }
}
