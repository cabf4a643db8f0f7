/*
 * Fills the bike-info view while a booking is active. On creation it observes the booking info of
 * the activity-scoped RideBookingViewModel. Each non-null result shows the vehicle number on the
 * right when it is non-empty. The left side always gets the range from FormatUtils.metersToKmCeil.
 */
package com.didi.ride.component.bikeinfo.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.utils.FormatUtils;
import com.didi.ride.R;
import com.didi.ride.biz.data.book.BookingInfoResult;
import com.didi.ride.biz.viewmodel.RideBookingViewModel;

public class RideBookingBikeInfoPresenter extends AbsBikeInfoPresenter {

    private RideBookingViewModel bookingViewModel;

    public RideBookingBikeInfoPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observeBookingInfo();
    }

    private void observeBookingInfo() {
        bookingViewModel = ViewModelHelper.getViewModel(getActivity(), RideBookingViewModel.class);

        bookingViewModel.getBookingInfo().observe(getActivity(), new Observer<BookingInfoResult>() {
            @Override
            public void onChanged(BookingInfoResult bookingInfoResult) {
                dispatch(bookingInfoResult);
            }

            public void dispatch(BookingInfoResult bookingInfoResult) {
                onBookingInfoChanged(bookingInfoResult);
            }
        });

    }

    /**
     * Unlike the riding presenters, every non-null result rewrites the left text, with no
     * placeholder or one-shot logic.
     */
    private void onBookingInfoChanged(BookingInfoResult data) {
        if (data == null) {
            return;
        }

        if (!TextUtils.isEmpty(data.vehicleId)) {
            view.setRightText(String.format(context.getString(R.string.ride_num_format), data.vehicleId));
        }
        // canRidingDist is read straight from the result, so a zero distance is still shown as
        // whatever metersToKmCeil returns for 0.
        String distance = FormatUtils.metersToKmCeil(data.canRidingDist) + "";
        view.setLeftText(String.format(context.getString(R.string.ride_can_riding_distance_format), distance));
    }
}
