/*
 * Drives the center-marker bubble while a booking is active, by observing RideBookingViewModel's
 * booking info on the host activity. While free booking time remains, it shows a circular
 * countdown sized against the largest free time seen so far. Otherwise it shows a fee-time and
 * price bubble, which opens the cost web page when tapped. When the countdown finishes, it
 * switches to the fee bubble with zeros until the next booking update.
 */
package com.didi.ride.component.mapinfowindow.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.webview.WebViewService2.WebPageParams;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.utils.FormatUtils;
import com.didi.bike.utils.TextSpanUtils;
import com.didi.common.map.Map;
import com.didi.common.map.model.Marker;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.book.BookingInfoResult;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.RideBookingViewModel;
import com.didi.ride.component.mapinfowindow.RideBaseInfoWindowPresenter;
import com.didi.ride.component.mapinfowindow.countdown.CountdownListener;
import com.didi.ride.component.mapinfowindow.model.CircleCountWrapper;
import com.didi.ride.component.mapinfowindow.model.FourTextModel;
import com.didi.ride.component.mapinfowindow.model.LabelModel;
import com.didi.ride.util.RideNavigator;
import com.didi.ride.util.WebUrls;

/**
 * 预约计时的地图气泡
 */
public class RideBookingInfoWindowPresenter extends RideBaseInfoWindowPresenter {

    /**
     * The largest usableFreeTime seen during this presenter's life. It only grows and is never
     * reset, and it serves as the full circle of the countdown.
     */
    private long maxFreeTime = 0;
    private RideBookingViewModel bookingViewModel;

    public RideBookingInfoWindowPresenter(Context context, boolean isBikeMode) {
        super(context, isBikeMode);
    }

    @Override
    protected void bindViewModels(Bundle savedInstanceState) {
        super.bindViewModels(savedInstanceState);
        // Set after the base binding, so this presenter's false value is what holds once binding
        // completes.
        infoWindowEnabled = false;
        observeBookingInfo();
    }

    private void observeBookingInfo() {
        // The view model is scoped to the host activity, so it is shared with other components on
        // that activity. Observing with the activity as owner ties delivery to its lifecycle.
        bookingViewModel = ViewModelHelper.getViewModel(getHostActivity(), RideBookingViewModel.class);
        bookingViewModel.getBookingInfo().observe(getHostActivity(), new Observer<BookingInfoResult>() {
            @Override
            public void onChanged(BookingInfoResult data) {
                handleBookingInfo(data);
            }
        });
    }

    private void handleBookingInfo(BookingInfoResult data) {
        if (data == null) {
            return;
        }
        // Worked example: updates of 300 then 240 give a circle of 300/300, then 240 of 300. A
        // later 0 falls through to the fee bubble. Values are passed through in whatever units the
        // data uses.
        if (data.usableFreeTime > 0) {
            if (data.usableFreeTime > maxFreeTime) {
                maxFreeTime = data.usableFreeTime;
            }
            showFreeTimeMarker((int)maxFreeTime, (int)data.usableFreeTime);
        } else {
            showTimeFeeMarker(data.feeTime, data.cost);
        }
    }

    private void showFreeTimeMarker(int totalCount, int curCount) {
        LabelModel labelModel = new LabelModel();
        labelModel.setText(context.getString(R.string.ride_free_book_time));

        // The countdown is attached to the center marker. Ticks are ignored, and only the finish
        // is handled.
        CircleCountWrapper timeWrapper = new CircleCountWrapper("tag_center_marker", labelModel, totalCount, curCount, new CountdownListener() {
            @Override
            public void onFinish() {
                // Zero fee time and zero price are shown until the next booking info arrives and
                // replaces the bubble.
                showTimeFeeMarker(0, 0);
            }

            @Override
            public void onTick(long millisUntilFinished) {

            }
        });
        view.showCircleCount(timeWrapper);
    }

    /**
     * Both texts are colored orange and placed in the second and fourth slots of the model. The
     * first and third slots are left unset.
     */
    private void showTimeFeeMarker(long feeTime, long feePrice) {
        String time = FormatUtils.formatRideMinutes(context,(int) feeTime);
        String price = FormatUtils.formatCentsToYuanStrip(feePrice);
        String priceLeece = context.getString(R.string.ride_booking_time_fee_text_format_left, time);
        String priceHigh = context.getString(R.string.ride_booking_time_fee_text_format_right, price);
        FourTextModel timeAndPriceModel = new FourTextModel();
        timeAndPriceModel.setSecond(TextSpanUtils.applyColor((CharSequence) priceLeece, ContextCompat.getColor(context, R.color.ride_color_FC9153)));
        timeAndPriceModel.setFourth(TextSpanUtils.applyColor((CharSequence) priceHigh, ContextCompat.getColor(context, R.color.ride_color_FC9153)));
        timeAndPriceModel.setContent("tag_center_marker");
        timeAndPriceModel.setChecked(true);
        // The click listener is registered again on every call. The second a(...) overload is the
        // marker-click callback used here, and the four-int overload does nothing.
        infoWindowController.setInfoWindowClickListener("tag_center_marker", new Map.i() {

            @Override
            public void a(int i, int i1, int i2, int i3) {
            }

            @Override
            public void a(Marker marker) {
                RideTrace.createEvent("ride_feeDetail_ck")
                        .put("page", 2)
                        .report();
                // The order is read at click time, not when the bubble is built, so the cost page
                // uses whichever order is current when tapped.
                BHOrder order = RideOrderManager.getInstance().getCurrentBhOrder();
                String orderId = order.getOrderIdText();
                String vehicleId = order.getBikeId();
                int cityId = order.cityExtId;
                WebPageParams webPageParams = new WebPageParams();
                webPageParams.url = WebUrls.getCostPageUrl(orderId, cityId, vehicleId, 4);
                webPageParams.showRefresh = false;
                RideNavigator.openWebPage(context, webPageParams);
            }
        });
        view.showInfo(timeAndPriceModel);
    }

    @Override
    protected void updateInfoWindow() {
    }

}
