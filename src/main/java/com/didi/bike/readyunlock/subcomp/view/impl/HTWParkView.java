/*
 * Shows a parking confirmation page under state 23: a web view loaded from a URL built from the
 * bundle's lock type and content tag, plus a confirm button that reports result 1 to the
 * presenter. For lock types accepted by HTWBizUtil.isSplitLock, the button starts disabled while a
 * CountDownTimer, whose length comes from a remote feature, rewrites the label each tick and
 * re-enables the button at the end. Other lock types get a fixed label straight away. The timer is
 * kept in a field so the owner can stop it through cancelCountDown.
 */
package com.didi.bike.readyunlock.subcomp.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.bike.readyunlock.BikeResourceUtil;
import com.didi.bike.readyunlock.R;
import com.didi.bike.readyunlock.apollo.HTWSplitLockTimeApolloFeature;
import com.didi.bike.readyunlock.subcomp.view.RideAbsInterruptView;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.sdk.util.Utils;
import com.quavinex.blackhorse.biz.common.apollo.BikeApollo;
import com.quavinex.blackhorse.biz.constant.htw.BikeTrace;
import com.didi.bike.htw.util.HTWBizUtil;
import com.didi.bike.htw.util.HTWH5UrlUtil;

/**
 * 停车确认界面
 */
public class HTWParkView extends RideAbsInterruptView {
    private ViewGroup parkContainer = null;
    private TextView confirmButton = null;

    /**
     * Non-null only while a countdown runs; onFinish clears it, so a later cancelCountDown does
     * nothing.
     */
    private CountDownTimer countDownTimer = null;
    private static final long COUNTDOWN_TOTAL_MS = 5 * 1000;
    private static final long COUNTDOWN_TICK_MS = 1000;
    public HTWParkView(Context context) {
        super(context);
        setState(23);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        parkContainer = (ViewGroup) inflater.inflate(R.layout.bh_htw_sub_comp_park, null, false);
        return parkContainer;
    }

    @Override
    public void attachToGroup(ViewGroup container) {
        super.attachToGroup(container);
    }

    @Override
    public void bindView(View view,final Bundle bundle) {
        // The bundle is read without a null check, so this view needs a bundle. Missing keys
        // default to 0.
        int lockType = bundle.getInt("interrupt_park_lock_type", 0);
        int showContentTag=bundle.getInt("key_parkingports_content_tag", 0);

        FusionWebView fusionWebView = (FusionWebView) findView(R.id.webview);
        String url = HTWH5UrlUtil.getBikeParkingPortsUrl(lockType,showContentTag);
        fusionWebView.loadUrl(url);
        confirmButton = (TextView) findView(R.id.conform_unlock);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps, so the trace and the presenter call happen once per
                // deliberate tap.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                BikeTrace.track("bike_splitlock_confirm_ck");
                presenter.handleResult(getState(), 1);
            }
        });
        if (HTWBizUtil.isSplitLock(lockType)) {
            BikeTrace.track("bike_splitlock_confirm_sw");
            startCountDown();
        } else {
            confirmButton.setText(R.string.htw_now_open_lock);
        }
    }

    public void startCountDown() {
        // The button stays disabled until onFinish, so the user cannot confirm before the
        // countdown ends.
        confirmButton.setEnabled(false);
        HTWSplitLockTimeApolloFeature f = BikeApollo.getFeature(HTWSplitLockTimeApolloFeature.class);
        // The total time comes from the feature's getEducationBlockTimeMs, and ticks are requested
        // every COUNTDOWN_TICK_MS.
        long countDownTime = f.getEducationBlockTimeMs();
        countDownTimer = new CountDownTimer(countDownTime, COUNTDOWN_TICK_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates. With 4,999 ms left the label shows 4, not 5, so
                // onFinish writes "0" explicitly to make the final label consistent.
                int second = (int) (millisUntilFinished / 1000);
                String secondStr = String.valueOf(second);
                confirmButton.setText(BikeResourceUtil.getFormattedString(getContext(), R.string.htw_park_sport_confirm_with_time, secondStr));
            }

            @Override
            public void onFinish() {
                confirmButton.setEnabled(true);
                confirmButton.setText(BikeResourceUtil.getFormattedString(getContext(), R.string.htw_park_sport_confirm_with_time, "0"));
                countDownTimer = null;
            }
        };

        countDownTimer.start();
    }

    /**
     * Does nothing when no countdown was started or it already finished, because onFinish sets the
     * field back to null.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
