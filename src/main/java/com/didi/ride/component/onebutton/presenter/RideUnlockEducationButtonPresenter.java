/*
 * Confirms the unlock education page: the click is traced, then handed to the host's button
 * listener when one is set. Otherwise it unlocks directly with the unlock data from the arguments,
 * after the overweight check.
 */
package com.didi.ride.component.onebutton.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;

/**
 * 扫码骑行教育页（2021）的按钮：看完教育后确认。宿主设置了按钮监听（教育拦截面板）时交给宿主处理，
 * 否则用页面参数中的开锁数据直接开锁。
 */
public class RideUnlockEducationButtonPresenter extends AbsRideOneButtonPresenter {

    public RideUnlockEducationButtonPresenter(Context context) {
        super(context);
    }

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        view.setButtonTexts(context.getString(R.string.ride_i_know_unlock_now), null);
        // The rules link is hidden, though onRulesClick still forwards to a listener if it is
        // called.
        view.setRulesVisible(false);
    }

    @Override
    public void onPositiveClick() {
        // Sent before the branch, so both the listener path and the direct unlock are counted.
        RideTrace.createEvent("ride_education_unlock_ck")
                .putString("from", fromPage)
                .send();
        if (buttonViewListener != null) {
            buttonViewListener.onClickPositiveButton();
            return;
        }
        // Without the unlock data from the arguments there is nothing to unlock.
        if (unlockModel != null) {
            checkOverWeightAndUnlock();
        }
    }

    @Override
    public void onNegativeClick() {
        // Without a host listener, the negative click does nothing.
        if (buttonViewListener != null) {
            buttonViewListener.onClickNegativeButton();
        }
    }

    @Override
    public void onRulesClick() {
        if (buttonViewListener != null) {
            buttonViewListener.onClickValuationRules();
        }
    }
}
