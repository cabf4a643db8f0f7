/*
 * Drives the buttons on the nearby-vehicles page: the positive button opens the QR scan page. A
 * second, booking button appears while the shared view model's ready-book result allows booking;
 * it opens the booking rules page for the selected vehicle.
 */
package com.didi.ride.component.onebutton.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.book.ReadyBookResult;
import com.didi.ride.biz.data.homerelated.RideNearbyVehiclePosInfo;
import com.didi.ride.biz.viewmodel.RideShowVehiclesViewModel;

/**
 * 附近车辆页（2016）的按钮：扫码开锁；所选车辆可预约时再加一个预约按钮，进入预约规则页。
 * The view model is the activity's, as on the page's map line.
 */
public class RideShowVehiclesOneButtonPresenter extends AbsRideOneButtonPresenter {

    private RideShowVehiclesViewModel vehiclesViewModel;

    public RideShowVehiclesOneButtonPresenter(Context context) {
        super(context);
    }

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        // Shows a single button until the first ready-book result arrives.
        view.setButtonTexts(context.getString(R.string.ride_scan_to_unlock), null);
        vehiclesViewModel = ViewModelHelper.getViewModel(getHost().getActivity(), RideShowVehiclesViewModel.class);
        vehiclesViewModel.getReadyBookData().observe(getLifecycleOwner(), new Observer<ReadyBookResult>() {
            @Override
            public void onChanged(ReadyBookResult result) {
                // A null result counts as not bookable, so the second label goes back to null.
                boolean bookEnable = result != null && result.bookEnable;
                view.setButtonTexts(context.getString(R.string.ride_scan_to_unlock),
                        bookEnable ? context.getString(R.string.ride_book_now) : null);
            }
        });
    }

    @Override
    public void onPositiveClick() {
        RideTrace.createEvent("ride_scan_ck")
                .putString("from", fromPage)
                .putInt("page", 3)
                .send();
        // Opens the scan page with an empty bundle; nothing from this page is passed on.
        RideRouter.getInstance().startPage(getPageContext(), "qrscan", new Bundle());
    }

    @Override
    public void onNegativeClick() {
        // Reads the selected vehicle at click time; without a view model or a selected vehicle,
        // the click does nothing.
        RideNearbyVehiclePosInfo info = vehiclesViewModel == null ? null
                : vehiclesViewModel.getNearbyPosInfoData().getValue();
        if (info == null) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putString("key_vehicle_id", info.vehicleId);
        extras.putString("key_from", fromPage);
        // The vehicle id, the source page and the transaction flag travel in the bundle under
        // these exact keys.
        extras.putBoolean("BUNDLE_KEY_TRASACTION_ADD", true);
        RideRouter.getInstance().startPage(getPageContext(), "ride_book_rule", extras);
    }
}
