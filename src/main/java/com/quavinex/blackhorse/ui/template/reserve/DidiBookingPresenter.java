/*
 * Presenter for the page shown while a booking is in progress. On creation it reads the source
 * from saved state and reports a "ride_reserving_sw" trace with it. It then observes the
 * bookingCancelable flag in the RideBookingViewModel shared through the host and updates the
 * view's title whenever the flag changes. Back handling also uses that flag: while it is true,
 * back only clears it. Otherwise the order is opened through the history helper.
 */
package com.quavinex.blackhorse.ui.template.reserve;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.LifecyclePresenterGroup;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.htw.util.HtwHelper;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.viewmodel.RideBookingViewModel;

/**
 * 预约中Page Presenter
 */
public class DidiBookingPresenter extends LifecyclePresenterGroup<BookingView> {


    /**
     * Default source, reported in the trace when saved state has no "key_from" entry.
     */
    private String fromSource = "ride";
    private RideBookingViewModel bookingViewModel;

    public DidiBookingPresenter(Context context, Bundle bundle) {
        super(context, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the saved instance state is read, not the arguments. On first creation fromSource
        // stays "ride". The trace below runs on every onCreate, recreation included.
        if (savedInstanceState != null && savedInstanceState.containsKey("key_from")) {
            fromSource = savedInstanceState.getString("key_from");
        }

        //trace
        RideTrace.create("ride_reserving_sw").add("from", fromSource).report();

        observeBookingState();
    }

    private void observeBookingState() {
        bookingViewModel = ViewModelHelper.getViewModel(getHost(), RideBookingViewModel.class);
        // Null counts as false, so the title is always set one way or the other on each change.
        bookingViewModel.getBookingCancelable().observe(getHost(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean != null && aBoolean) {
                    view.updateTitle(true);
                } else {
                    view.updateTitle(false);
                }
            }
        });
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        // Example: the flag is true, so back sets it to false and returns true. The observer then
        // calls updateTitle(false). A second back finds false and goes on to openOrderByHistory.
        if (bookingViewModel.getBookingCancelable().getValue() != null && bookingViewModel.getBookingCancelable().getValue()) {
            bookingViewModel.getBookingCancelable().setValue(false);
            return true;
        }
        // The helper's result decides whether back counts as handled; the host fragment's
        // arguments are passed to it.
        return HtwHelper.openOrderByHistory(getBusinessContext(), getHost().getArguments());
    }
}
