/*
 * Drives the card while a booking is active. Each booking-info update stores the vehicle id and
 * enables the ring button only within 500 of the vehicle. It then starts one countdown, free time
 * first and cancel time otherwise, and that countdown rewrites the title every second. A click
 * sends a ring request behind a loading dialog and traces the distance with the base class's
 * source tag. Both timers are cancelled when the card is removed.
 */
package com.didi.ride.component.educationinfo.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.base.ViewModelHelper;
import com.quavinex.blackhorse.data.home.FindBikeByRingReq;
import com.didi.bike.utils.FormatUtils;
import com.didi.common.map.model.LatLng;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.book.BookingInfoResult;
import com.didi.ride.biz.viewmodel.RideBookingViewModel;
import com.didi.ride.util.RideLog;
import com.didi.sdk.map.walknavi.walkhelper.GeoUtils;

public class RideBookingEducationInfoPresenter extends AbsEducationInfoPresenter {

    private RideBookingViewModel bookingViewModel;

    public RideBookingEducationInfoPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedState) {
        super.onAdd(savedState);
        showInitialTips();
        bindViewModel();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // The timers' callbacks write to the view, so cancelling them stops ticks after removal.
        cancelFreeCountDown();
        cancelCancelCountDown();
    }

    /**
     * The button starts disabled until booking info shows the user within range.
     */
    private void showInitialTips() {
        view.setImageRes(R.drawable.ride_icon_fee_computing);
        view.setButtonText(R.string.ride_ring_to_find_bike);
        view.setButtonEnabled(false);
        view.setButtonVisible(true);
    }

    private void bindViewModel() {
        bookingViewModel = ViewModelHelper.getViewModel(getLifecycleOwner(), RideBookingViewModel.class);
        bookingViewModel.getBookingInfo().observe(getLifecycleOwner(), new Observer<BookingInfoResult>() {
            @Override
            public void onChanged(BookingInfoResult result) {
                handleBookingInfo(result);
            }

            private void handleBookingInfo(BookingInfoResult result) {
                // A non-null result always refreshes vehicleId and the button's enabled state,
                // even when no countdown applies.
                if (result != null) {
                    vehicleId = result.vehicleId;
                    view.setButtonEnabled(isNearVehicle(result));
                    // Free time takes priority, and cancel time is used only when usableFreeTime
                    // is 0 or less. When both are 0 or less, no timer starts and the subtitle is
                    // left unchanged.
                    if (result.usableFreeTime > 0) {
                        // durationTraced makes the display trace fire only for the first
                        // qualifying update, with free 0 for the free phase and 1 for the cancel
                        // phase.
                        if (!durationTraced) {
                            durationTraced = true;
                            RideTrace.createEvent("qj_didi_reserving_sw")
                                    .addParam("free", 0)
                                    .addParam("duration", result.usableFreeTime)
                                    .report();
                        }
                        // Seconds become milliseconds, so 90 becomes 90000. A timer that is
                        // already running is kept, so repeated updates do not restart it.
                        startFreeCountDown(result.usableFreeTime * 1000L);
                        view.setSubTitle(context.getString(R.string.ride_booking_fragment_sub_title_free, 
                            result.startChargeTime + ""));
                    } else if (result.usableCancelTime > 0) {
                        if (!durationTraced) {
                            durationTraced = true;
                            RideTrace.createEvent("qj_didi_reserving_sw")
                                    .addParam("free", 1)
                                    .addParam("duration", result.usableCancelTime)
                                    .report();
                        }
                        startCancelCountDown(result.usableCancelTime * 1000L);
                        view.setSubTitle(context.getString(R.string.ride_booking_fragment_sub_title_cancel));
                    }
                }
            }
        });
    }

    @Override
    public void onButtonClick() {
        // vehicleId comes from booking info. An empty value means there is nothing to ring.
        if (TextUtils.isEmpty(vehicleId)) {
            return;
        }

        ringToFindBike(vehicleId);

        // The trace is sent only when booking info is present, and it uses the same distance
        // calculation as isNearVehicle.
        BookingInfoResult infoResult = bookingViewModel.getBookingInfo().getValue();
        if (infoResult != null) {
            LocationInfo locationInfo = BizServices.getLocation().getLastLocation();
            LatLng locationPoint = new LatLng(locationInfo.latitude, locationInfo.longitude);
            LatLng vehiclePoint = new LatLng(infoResult.vehicleLat, infoResult.vehicleLng);
            double distance = GeoUtils.calculateDistance(locationPoint, vehiclePoint);
            RideTrace.createEvent("ride_reserving_ring_ck")
                    .addParam("from", sourceFrom)
                    .addParam("distance", distance)
                    .report();
        }
    }

    /**
     * Each timer is created lazily and at most once until it is cancelled. Cancelling sets the
     * field to null so a later update can start a new timer.
     */
    private CountDownTimer freeCountDownTimer;
    private CountDownTimer cancelCountDownTimer;
    private boolean durationTraced;

    private void startFreeCountDown(long duration) {
        if (freeCountDownTimer == null) {
            // Ticks every 1000 ms, counting down from the given duration.
            freeCountDownTimer = new CountDownTimer(duration, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    int second = (int) millisUntilFinished / 1000;
                    RideLog.debug("morning", "free millisUntilFinished is" + millisUntilFinished + "!!!" + FormatUtils.formatSecondsToClock(second));
                    // Ticks with less than a second left are skipped so the title never shows
                    // zero. The last value shown stays on screen.
                    if (millisUntilFinished < 1000) {
                        return;
                    }
                    view.setTitle(context.getString(R.string.ride_booking_fragment_title_free, FormatUtils
                            .formatSecondsToClock(second)));
                }

                @Override
                public void onFinish() {
                    // Sets the field to null, so the next booking-info update with remaining free
                    // time can start a new timer.
                    cancelFreeCountDown();
                }
            };
            freeCountDownTimer.start();
        }
    }

    private void startCancelCountDown(long duration) {
        if (cancelCountDownTimer == null) {
            // Mirrors the free countdown but uses the cancel-time title format.
            cancelCountDownTimer = new CountDownTimer(duration, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    int second = (int) millisUntilFinished / 1000;
                    if (millisUntilFinished < 1000) {
                        return;
                    }
                    view.setTitle(context.getString(R.string.ride_booking_fragment_title_cancel, FormatUtils
                            .formatSecondsToClock(second)));
                }

                @Override
                public void onFinish() {
                    cancelCancelCountDown();
                }
            };
            cancelCountDownTimer.start();
        }
    }

    private void cancelFreeCountDown() {
        if (freeCountDownTimer != null) {
            freeCountDownTimer.cancel();
            freeCountDownTimer = null;
        }
    }

    private void cancelCancelCountDown() {
        if (cancelCountDownTimer != null) {
            cancelCountDownTimer.cancel();
            cancelCountDownTimer = null;
        }
    }

    // 以下为Ringing

    private String vehicleId;

    /**
     * Uses the same inclusive distance check as the ride card but with a limit of 500. Null info
     * counts as out of range.
     */
    private boolean isNearVehicle(BookingInfoResult infoResult) {
        if (infoResult == null) {
            return false;
        }
        // 响铃寻车的范围为当前定位点周围五百米范围
        LocationInfo locationInfo = BizServices.getLocation().getLastLocation();
        LatLng locationPoint = new LatLng(locationInfo.latitude, locationInfo.longitude);
        LatLng vehiclePoint = new LatLng(infoResult.vehicleLat, infoResult.vehicleLng);
        return GeoUtils.calculateDistance(locationPoint, vehiclePoint) <= 500;
    }

    /**
     * Unlike the ride card, this shows the result to the user. A loading dialog covers the request
     * and is dismissed on both success and failure, followed by a success toast or the server's
     * message.
     */
    private void ringToFindBike(String bikeId) {
        FindBikeByRingReq request = new FindBikeByRingReq();
        request.id = bikeId;
        request.cityId = BizServices.getLocation().getCityInfo().cityId;
        showTipDialog(context.getString(R.string.ride_loading_with_ellipsis));

        BizServices.getKop().send(request, new KopCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                TechServices.getLocationService().info("RideBookingEducationInfoPresenter", "ringToFindBike, success");
                dismissTipDialog();
                showCompleteToast(R.string.ride_ringing_to_find_bike);
            }

            @Override
            public void onFailure(int code, String msg) {
                TechServices.getLocationService().info("RideBookingEducationInfoPresenter",
                        "ringToFindBike, fail, code: " + code + ", msg: " + msg);
                dismissTipDialog();
                showErrorToast(msg);
            }
        });
    }
}
