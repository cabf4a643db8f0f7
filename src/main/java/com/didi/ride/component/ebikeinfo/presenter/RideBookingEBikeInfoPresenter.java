/*
 * Fills the booking-in-progress card from the fragment-scoped RideBookingViewModel. Every non-null
 * booking info becomes one booking row with the range label, the distance with its unit, and the
 * cost. The fee-rules link uses the booking's vehicle id.
 */
package com.didi.ride.component.ebikeinfo.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.utils.FormatUtils;
import com.didi.ride.R;
import com.didi.ride.biz.RideConst;
import com.didi.ride.biz.data.book.BookingInfoResult;
import com.didi.ride.biz.viewmodel.RideBookingViewModel;

/**
 * 预约中页（2015）：可骑行距离（不足 1 公里按米）与已产生的费用
 */
public class RideBookingEBikeInfoPresenter extends AbsRideEBikeInfoPresenter {

    private RideBookingViewModel bookingViewModel;

    public RideBookingEBikeInfoPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle arguments) {
        super.onAdd(arguments);
        bookingViewModel = ViewModelHelper.getViewModel(getFragment(), RideBookingViewModel.class);
        bookingViewModel.getBookingInfo().observe(getLifecycleOwner(), new Observer<BookingInfoResult>() {
            @Override
            public void onChanged(BookingInfoResult info) {
                if (info == null) {
                    return;
                }
                // Integer division truncates: 2500 gives 2 with the kilometre unit, 999 gives 999
                // with metres, and exactly 1000 gives 1 km.
                boolean km = info.canRidingDist >= 1000;
                showBookingInfo(context.getString(R.string.ride_e_bike_info_range),
                        km ? info.canRidingDist / 1000 : info.canRidingDist,
                        FormatUtils.centsToYuan(info.cost),
                        km ? R.string.ride_unit_kilometer : R.string.ride_unit_meter);
            }
        });
    }

    @Override
    protected String getVehicleId() {
        BookingInfoResult info = bookingViewModel == null ? null : bookingViewModel.getBookingInfo().getValue();
        // An empty id before onAdd or while no booking info has arrived.
        return info == null || info.vehicleId == null ? "" : info.vehicleId;
    }

    @Override
    protected int getFeeRulesEntrance() {
        // The same entrance as the book page.
        return RideConst.FeeRulesEntrance.BOOK;
    }
}
