/*
 * Runs the booking panel shown under search results. It observes BHSearchViewModel for loading
 * state and the parking spot, and RideBookViewModel for booking results. The confirm click books
 * vehicleId, read from the creation Bundle, and the book result either opens the booking page or
 * shows an error toast. isContinueBook, set from the latest parking spot, chooses both the button
 * text and the trace type. observeUnlockResult runs in onCreate and assigns both view models, so
 * it must run before any click.
 */
package com.didi.bike.components.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.components.search.model.BHSearchViewModel;
import com.didi.bike.ebike.data.search.SearchParkingSpot;
import com.didi.onecar.base.PageHost;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.book.BookingQuota;
import com.didi.ride.biz.data.homerelated.RideNearbyVehiclePosInfo;
import com.didi.ride.biz.data.result.Result2;
import com.didi.ride.biz.viewmodel.RideBookViewModel;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.ToastHelper;

/**
 * bike search搜索页面下方的unlock info confirm组件的presenter
 * 预约使用
 * <p>
 */
public class BookSearchUnlockInfoConfirmPresenter
                extends AbsSearchUnlockInfoConfirmPresenter {

    /**
     * True when the latest parking spot reports unavailable; traced as type 2, otherwise 1.
     */
    private boolean isContinueBook;
    private RideBookViewModel bookViewModel;
    private String vehicleId;
    private BHSearchViewModel searchViewModel;

    public BookSearchUnlockInfoConfirmPresenter(Context context) {
        super(context);
    }

    @Override
    public void onConfirmClick() {
        // With no vehicle id the click does nothing: no toast, no request and no trace.
        if (TextUtils.isEmpty(vehicleId)) {
            return;
        }

        showToastById(R.string.ride_vehicle_booking);
        bookViewModel.bookVehicle(mContext,vehicleId);
        RideTrace.createEvent("ride_reserve_searchResult_confirm_ck")
                 .putInt("type", isContinueBook ? 2 : 1)
                 .send();
    }


    @Override
    public void onSkipClick() {

    }

    @Override
    public void onRetryClick() {
        // Retry repeats the full confirm flow, including the empty-id check and another trace
        // event.
        onConfirmClick();
    }

    @Override
    public void onCloseClick() {
        // The reloaded spot is delivered through the parking-spot observer set up in
        // observeUnlockResult.
        mView.showLoading();
        searchViewModel.reloadSpots();
    }

    @Override
    public void onMapReset() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing key yields an empty id, which makes onConfirmClick do nothing. The confirm
        // text set here is overwritten once a parking spot arrives.
        vehicleId = savedInstanceState.getString("key_vehicle_id", "");
        mView.setConfirmText(mContext.getString(R.string.ride_confirm_book));

        observeUnlockResult();
    }

    private void observeUnlockResult() {
        searchViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), BHSearchViewModel.class);

        searchViewModel.getRequestingFlag().observe(getLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isRequesting) {
                onRequestingChanged(isRequesting);
            }

            public void onRequestingChanged(Boolean isRequesting) {
                // A null or false flag is ignored; only true calls showLoading.
                if (isRequesting != null && isRequesting) {
                    mView.showLoading();
                }
            }
        });

        searchViewModel.getParkingSpotData().observe(getLifecycleOwner(), new Observer<SearchParkingSpot>() {
            @Override
            public void onChanged(SearchParkingSpot parkingSpot) {
                onParkingSpotChanged(parkingSpot);
            }

            public void onParkingSpotChanged(SearchParkingSpot parkingSpot) {
                // A null spot shows the no-spot view and leaves isContinueBook and the button text
                // unchanged.
                if (parkingSpot != null) {
                    mView.showParkingSpot(parkingSpot);
                    isContinueBook = parkingSpot.isUnavailable();

                    if (isContinueBook) {
                        mView.setConfirmText(mContext.getString(R.string.ride_continue_book));
                    } else {
                        mView.setConfirmText(mContext.getString(R.string.ride_confirm_book));
                    }
                    RideTrace.createEvent("ride_reserve_searchResult_sw")
                             .putInt("type", isContinueBook ? 2 : 1)
                             .send();
                } else {
                    mView.showNoParkingSpot();
                }
            }
        });

        bookViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(),RideBookViewModel.class);
        // bookViewModel is assigned here, so onConfirmClick relies on onCreate having run.
        bookViewModel.getBookResult().subscribe(this.getLifecycleOwner(), new Observer<Result2<BookingQuota>>() {
            @Override
            public void onChanged(Result2<BookingQuota> data) {
                onBookResult(data);
            }

            public void onBookResult(Result2<BookingQuota> data) {
                // A null result is ignored without dismissing loading; any other result dismisses
                // it before the outcome is handled.
                if (data == null) {
                    return;
                }

                dismissLoading();
                if (data.isSuccess()) {
                    RideTrace.EventBuilder eb = RideTrace.createEvent("ride_reserve_searchResult_confirm_result").putInt("result", 1);
                    appendVehicleInfo(eb).send();

                    ToastHelper.showSuccess(mContext, R.string.ride_book_success);
                    RideRouter.openBooking((PageHost) getHost(), (BusinessContext) null, (Bundle) null);
                } else {
                    // Failure traces result 0 with the result code as reason, then toasts the
                    // server message or, when that is empty, a generic retry string.
                    RideTrace.EventBuilder eb = RideTrace.createEvent("ride_reserve_searchResult_confirm_result").putInt("result", 0).putInt("reason", data.code);
                    appendVehicleInfo(eb).send();
                    if (TextUtils.isEmpty(data.message)) {
                        ToastHelper.showError(mContext, R.string.ride_book_fail_please_try_again);
                    } else {
                        ToastHelper.showError(mContext, data.message);
                    }
                }
            }
        });
    }


    private RideTrace.EventBuilder appendVehicleInfo(RideTrace.EventBuilder eb) {
        // Endurance and vehicle number are added only when the book view model holds nearby
        // vehicle info; otherwise the event is returned unchanged.
        RideNearbyVehiclePosInfo mInfo = bookViewModel.getNearbyVehiclePosInfo().getValue();
        if (mInfo != null) {
            eb.putInt("endurance", mInfo.endurance).putString("num", mInfo.vehicleId);
        }
        return eb;
    }
}
