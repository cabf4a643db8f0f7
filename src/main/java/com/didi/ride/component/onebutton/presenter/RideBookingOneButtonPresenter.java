/*
 * Buttons for an active booking. Positive sends a scan trace and opens the QR-scan page. Negative
 * traces the cancel tap with the free-time state, then raises the view model's booking-cancelable
 * flag.
 */
package com.didi.ride.component.onebutton.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.base.ViewModelHelper;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.book.BookingInfoResult;
import com.didi.ride.biz.viewmodel.RideBookingViewModel;

public class RideBookingOneButtonPresenter extends AbsRideOneButtonPresenter {

    private RideBookingViewModel bookingViewModel;

    public RideBookingOneButtonPresenter(Context context) {
        super(context);
    }

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        // Must be assigned here because onNegativeClick reads it.
        bookingViewModel = ViewModelHelper.getViewModel(getFragment(), RideBookingViewModel.class);
        // Both labels are set, so both buttons show. SingleButtonView then adds its 10dp padding.
        view.setButtonTexts(context.getString(R.string.ride_scan_to_unlock), context.getString(R.string.ride_cancel_book));
    }

    @Override
    public void onNegativeClick() {
        BookingInfoResult bookingInfo = bookingViewModel.getBookingInfo().getValue();
        if (bookingInfo != null) {
            // For example, usableFreeTime 120 gives free 0 and duration 120. usableFreeTime 0 with
            // feeTime 30 gives free 1 and duration 30.
            RideTrace.EventBuilder eventBuilder = RideTrace.createEvent("ride_reserving_cancel_ck")
                    .putString("from", fromPage)
                    .putInt("free", bookingInfo.usableFreeTime > 0 ? 0 : 1)
                    .putLong("duration", bookingInfo.usableFreeTime > 0 ? bookingInfo.usableFreeTime : bookingInfo.feeTime);
            eventBuilder.send();
        }

        // Runs even when booking info is null. The trace is optional, but the flag is always set
        // to true.
        bookingViewModel.getBookingCancelable().setValue(true);
    }

    @Override
    public void onPositiveClick() {
        RideTrace.EventBuilder eventBuilder = RideTrace.createEvent("ride_scan_ck")
                .putString("from", fromPage)
                .putInt("page", 2);
        eventBuilder.send();
        Bundle args = new Bundle();
        // Sends an empty bundle, and the trace above marks page 2.
        RideRouter.getInstance().startPage(getPageContext(), "qrscan", args);

    }
}
