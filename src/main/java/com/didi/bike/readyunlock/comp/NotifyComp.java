/*
 * Chooses the notice view from the int stored under key_notify_type. The bike estimate type gets a
 * fee view and window id 39, and every other value gets a middle-icon view and window id 38. The
 * presenter is the base type, tagged with the notify type and form 2.
 */
package com.didi.bike.readyunlock.comp;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.bike.readyunlock.IReadyComp;
import com.didi.bike.readyunlock.NotifyTypeEnum;
import com.didi.bike.readyunlock.R;
import com.didi.bike.readyunlock.style.InterruptFeeView;
import com.didi.bike.readyunlock.style.InterruptMiddleIconView;
import com.didi.bike.readyunlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.bike.readyunlock.subcomp.view.RideAbsInterruptView;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * 弹窗组件
 */
@ServiceProvider(value = IReadyComp.class, alias = "notify")
public class NotifyComp implements IReadyComp {
    @Override
    public RideAbsInterruptView createView(Context context, ViewGroup parent, Bundle params) {
        // A missing key reads as 0 and takes the else branch, unless 0 equals the estimate type.
        int notifyType = params.getInt("key_notify_type", 0);
        if (notifyType == NotifyTypeEnum.BIKE_ESTIMATE_NOTIFY.getType().intValue()) {
            params.putInt("interrupt_window_id", 39);
            return new InterruptFeeView(context);
        } else {
            // The window id is written into the caller's Bundle, so params must be non-null on
            // both branches.
            params.putInt("interrupt_window_id", 38);
            return new InterruptMiddleIconView(context, true);
        }
    }

    @Override
    public RideAbsInterruptPresenter createPresenter(BusinessContext businessContext, Bundle params) {
        int notifyType = params.getInt("key_notify_type", 0);

        RideAbsInterruptPresenter presenter = new RideAbsInterruptPresenter(businessContext);
        // For example, notify type 4 becomes "4". This is the same form 2 the Bluetooth prompt
        // uses.
        presenter.setTypeAndForm(String.valueOf(notifyType), 2);
        return presenter;
    }

    @Override
    public String getName(Context context, Bundle params) {
        return context.getString(R.string.ride_interrupt_title);
    }
}
