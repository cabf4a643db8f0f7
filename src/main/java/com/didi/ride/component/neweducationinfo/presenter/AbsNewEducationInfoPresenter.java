/*
 * Shared presenter for the riding education panel. It watches the riding info LiveData, shows the
 * tip title or a free-time countdown, and handles the panel's button, ring and question clicks.
 * Subclasses must assign ridingInfoObserver before calling super.onCreate, because
 * observeViewModels registers it at that point; their observers adjust the info and then call
 * handleRidingInfo. The locking flag is set from hasRideInfo on every update and stops the
 * countdown from overwriting the title. onDestroy cancels the timer.
 */
package com.didi.ride.component.neweducationinfo.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.base.ViewModelHelper;
import com.didi.ride.R;
import com.didi.ride.base.BaseComponentPresenter;
import com.didi.ride.biz.data.park.SpotParkZone;
import com.didi.ride.biz.data.riding.RideRidingInfo;
import com.didi.ride.biz.viewmodel.RideMapViewModel;
import com.didi.ride.biz.viewmodel.riding.RideRidingInfoViewModel;
import com.didi.ride.component.neweducationinfo.view.INewEducationInfoView;
import com.didi.ride.component.neweducationinfo.view.NewEducationInfoView;
import com.didi.ride.util.RideLog;
import com.didi.ride.util.RideNavigator;
import com.quavinex.blackhorse.data.home.FindBikeByRingReq;

public abstract class AbsNewEducationInfoPresenter extends BaseComponentPresenter<NewEducationInfoView>
        implements INewEducationInfoView.EducationInfoViewListener {

    private CountDownTimer countDownTimer;
    protected Observer<RideRidingInfo> ridingInfoObserver;
    protected RideRidingInfoViewModel rideRidingInfoViewModel;
    private RideMapViewModel mapViewModel;
    /**
     * Mirrors the last info's hasRideInfo. The timer callbacks read it and leave the title alone
     * while it is true.
     */
    private boolean locking;

    public AbsNewEducationInfoPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        observeViewModels();
    }

    private void observeViewModels() {
        mapViewModel = ViewModelHelper.getViewModel(getHost(), RideMapViewModel.class);
        rideRidingInfoViewModel = ViewModelHelper.getViewModel(getHost(), RideRidingInfoViewModel.class);
        // Observes with the host's lifecycle, so updates arrive only while the host is active and
        // stop once it is destroyed.
        rideRidingInfoViewModel.getRidingInfo().observe(getHost(), ridingInfoObserver);
    }

    protected void handleRidingInfo(RideRidingInfo info) {
        if (info == null || info.ridingEduTip == null) {
            return;
        }

        locking = info.hasRideInfo;

        // The countdown runs only when there is no ride info, free time is left and showFreeTime
        // equals 1. For example, usableFreeTime 90 starts a 90000 ms timer.
        if (!info.hasRideInfo && info.usableFreeTime > 0
                && info.ridingEduTip.showFreeTime == 1) {
            startCountDown(info.usableFreeTime * 1000, info.ridingEduTip.title);
        } else {
            view.showTitle(info.ridingEduTip.title);
        }
        view.showRidingInfo(info);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelCountDown();
    }

    /**
     * The go-to-nearest button (edu type 2) asks the map for the nearest parking spot, as the
     * operation panel's parking navigation item does.
     */
    @Override
    public void onClickButton() {
        SpotParkZone spotParkZone = mapViewModel.getFirstParkingSpot();
        rideRidingInfoViewModel.notifyFinish();
        if (spotParkZone != null) {
            rideRidingInfoViewModel.postParkingInfo(true, spotParkZone);
        }
    }

    /**
     * Rings the vehicle of the current ride so the user can find it; the result is only logged.
     */
    @Override
    public void onClickRing() {
        // Uses the latest cached riding info; if there is no info or no vehicle id, no request is
        // sent.
        RideRidingInfo info = rideRidingInfoViewModel.getRidingInfo().getValue();
        if (info == null || TextUtils.isEmpty(info.vehicleId)) {
            return;
        }
        FindBikeByRingReq req = new FindBikeByRingReq();
        req.id = info.vehicleId;
        req.cityId = BizServices.getLocation().getCityInfo().cityId;
        BizServices.getKop().request(req, new KopCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                RideLog.log("ringToFindBike, success");
            }

            @Override
            public void onFailure(int code, String msg) {
                RideLog.log("ringToFindBike, fail, code: " + code + ", msg: " + msg);
            }
        });
    }

    @Override
    public void onClickQuestion(String url) {
        RideNavigator.openUrl(context, url);
    }

    private void startCountDown(long millisInFuture, final String title) {
        // Only the first qualifying update creates a timer. Later updates keep the running
        // countdown rather than restarting it from their own free time.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(millisInFuture, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Shows whole seconds, so 45300 ms displays as 45. The last sub-second tick is
                    // skipped so 0 is never shown; onFinish restores the plain title instead.
                    if (millisUntilFinished < 1000 || locking) {
                        return;
                    }
                    view.showTitle(context.getString(R.string.ride_onservice_title,
                            millisUntilFinished / 1000 + ""));
                }

                @Override
                public void onFinish() {
                    if (!locking) {
                        view.showTitle(title);
                    }
                }
            };
            countDownTimer.start();
        }
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Cleared so that a later startCountDown can create a fresh timer.
            countDownTimer = null;
        }
    }
}
