/*
 * View model for an active booking. It polls booking info for the current order on an interval and
 * cancels the booking on request. Polling registers a DelayedRunnable under the tag
 * "tag_booking_info" with the event service and starts it, and stopBookingPolling stops the same
 * tag, so both must use this tag. Each request reads the order id from RideOrderManager at send
 * time.
 */
package com.didi.ride.biz.viewmodel;

import android.content.Context;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.event.DelayedRunnable;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.ebike.biz.home.BikeConfigManager;
import com.didi.ride.biz.data.book.BookingInfoResult;
import com.didi.ride.biz.data.book.CancelBookReq;
import com.didi.ride.biz.data.book.CancelBookResult;
import com.didi.ride.biz.data.book.QueryBookingInfoReq;
import com.didi.ride.biz.data.result.Result2;
import com.didi.ride.biz.order.RideOrderManager;

/**
 * <p>
 * 单车预定，预定中相关ViewModel
 */
public class RideBookingViewModel extends BaseViewModel {

    private BHLiveData<BookingInfoResult> bookingInfo = newLiveData();
    private BHLiveData<Result2<CancelBookResult>> cancelBookResult = newLiveData();
    private BHLiveData<Boolean> bookingCancelable = newLiveData();

    public BHLiveData<BookingInfoResult> getBookingInfo() {
        return bookingInfo;
    }

    public BHLiveData<Result2<CancelBookResult>> getCancelBookResult() {
        return cancelBookResult;
    }

    public BHLiveData<Boolean> getBookingCancelable() {
        return bookingCancelable;
    }

    /**
     * The delay is the riding refresh interval from BikeConfigManager, read whenever the event
     * service calls getDelay. Each run issues one queryBookingInfo.
     */
    public void startBookingPolling(final Context context) {
        TechServices.getEventService().register("tag_booking_info", new DelayedRunnable() {

            @Override
            public long getDelay() {
                return BikeConfigManager.getInstance().getRidingRefreshInterval(context);
            }

            @Override
            public void run() {
                queryBookingInfo(context);
            }
        });

        TechServices.getEventService().start("tag_booking_info");
    }

    /**
     * Stops the tagged task only; bookingInfo keeps its last value.
     */
    public void stopBookingPolling() {
        TechServices.getEventService().stop("tag_booking_info");
    }

    /**
     * Failures are ignored, so bookingInfo keeps the last successful result across failed polls.
     */
    public void queryBookingInfo(Context context) {
        QueryBookingInfoReq req = new QueryBookingInfoReq();
        req.cityId = BizServices.getLocation().getCityInfo().cityId;
        req.orderId = RideOrderManager.getInstance().getOrderId();

        BizServices.getKop().request(req, new KopCallback<BookingInfoResult>() {
            @Override
            public void onSuccess(BookingInfoResult result) {
                bookingInfo.postValue(result);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Cancels the current order's booking and posts the outcome wrapped in Result2. Polling is not
     * stopped here.
     */
    public void cancelBooking(Context context) {
        CancelBookReq req = new CancelBookReq();
        req.cityId = BizServices.getLocation().getCityInfo().cityId;
        req.orderId = RideOrderManager.getInstance().getOrderId();

        BizServices.getKop().request(req, new KopCallback<CancelBookResult>() {
            @Override
            public void onSuccess(CancelBookResult cancelResult) {
                cancelBookResult.postValue(Result2.success(cancelResult));
            }

            @Override
            public void onFailure(int code, String msg) {
                cancelBookResult.postValue(Result2.failure(code, msg));
            }
        });
    }
}
