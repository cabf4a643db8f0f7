/*
 * Parking education interrupt. setupView loads a parking page whose URL is built from the park
 * lock type and a content tag taken from the Bundle, and wires the confirm button to report
 * ACTION_INTERCEPT_CONFIRM. For split lock types the button starts disabled and counts down for a
 * time taken from an Apollo feature, then becomes enabled; other types show the open-now label at
 * once.
 */
package com.didi.ride.component.unlock.subcomp.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.bike.apollo.BikeApollo;
import com.didi.bike.htw.biz.apollo.HTWSplitLockTimeApolloFeature;
import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didi.bike.htw.util.HTWBizUtil;
import com.didi.bike.htw.util.HTWH5UrlUtil;
import com.didi.bike.utils.BikeResourceUtil;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.ride.R;
import com.didi.ride.component.unlock.subcomp.view.RideAbsInterruptView;
import com.didi.sdk.util.Utils;

public class HTWParkView extends RideAbsInterruptView {

    /**
     * A separate field from the base class's private root of the same name; createView sets it to
     * the same inflated layout during the base constructor.
     */
    private ViewGroup mRootView;
    private TextView mUnlockConfirm;
    /**
     * Holds the running countdown and is set to null when it finishes.
     */
    private CountDownTimer mCountDownTimer;

    private static final long COUNT_DOWN_TOTAL_TIME = 5000;
    /**
     * One tick per second; also the divisor that turns milliseconds into whole seconds for the
     * label.
     */
    private static final long COUNT_DOWN_INTERVAL = 1000L;

    public HTWParkView(Context context) {
        super(context);

        // The window id is fixed here rather than taken from the Bundle.
        setWindowId(WINDOW_ID_PARK);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        mRootView = (ViewGroup) inflater.inflate(R.layout.htw_sub_comp_park, null, false);
        return mRootView;
    }

    @Override
    public void onInit(ViewGroup container) {
        super.onInit(container);
    }

    @Override
    public void setupView(View view, Bundle bundle) {

        // A missing park lock type reads as 0, which then decides both the URL and whether the
        // countdown runs.
        int parkLockType = bundle.getInt(KEY_PARK_LOCK_TYPE, 0);

        FusionWebView webView = findView(R.id.webview);

        // The content tag also defaults to 0 and is passed into the URL with the lock type.
        int tag = bundle.getInt("key_parkingports_content_tag", 0);
        String url = HTWH5UrlUtil.getBikeParkingPortsUrl(parkLockType, tag);
        webView.loadUrl(url);

        mUnlockConfirm = findView(R.id.conform_unlock);
        mUnlockConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap within the fast double click window is ignored, so one press sends
                // one confirm.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // This event is recorded only on taps that get past the double click check.
                BikeTrace.trace("bike_splitlock_confirm_ck");
                mPresenter.notifyComponent(getWindowId(), ACTION_INTERCEPT_CONFIRM);
            }
        });
        // Split lock types get the blocking countdown and a display trace; others just get the
        // open-now label.
        if (HTWBizUtil.isSplitLock(parkLockType)) {
            BikeTrace.trace("bike_splitlock_confirm_sw");
            startTimer();
        } else {
            mUnlockConfirm.setText(R.string.ride_now_open_lock);
        }
    }

    public void startTimer() {
        // The button stays disabled until onFinish runs, so the user cannot confirm before the
        // countdown ends.
        mUnlockConfirm.setEnabled(false);
        HTWSplitLockTimeApolloFeature feature = BikeApollo.getFeature(HTWSplitLockTimeApolloFeature.class);
        // The length comes from the Apollo feature's education block time, not from
        // COUNT_DOWN_TOTAL_TIME.
        mCountDownTimer = new CountDownTimer(feature.getEducationBlockTime(),
                COUNT_DOWN_INTERVAL) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates: a tick with 4300 ms left shows "4".
                String formatTime = String.valueOf((int) (millisUntilFinished / COUNT_DOWN_INTERVAL));
                mUnlockConfirm.setText(BikeResourceUtil.getString(getContext(),
                        R.string.ride_park_sport_confirm_with_time, formatTime));
            }

            @Override
            public void onFinish() {
                mUnlockConfirm.setEnabled(true);
                // The final label shows "0" next to the now enabled button.
                mUnlockConfirm.setText(BikeResourceUtil.getString(getContext(),
                        R.string.ride_park_sport_confirm_with_time, "0"));
                // Clearing the reference makes a later cancelTimer call do nothing.
                mCountDownTimer = null;
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Does nothing when no countdown is running or it has already finished.
     */
    public void cancelTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }
}
