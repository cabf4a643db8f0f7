/*
 * Maps a notify type code, read from the Bundle under "key_notify_type", to a notification window.
 * createView writes a window id into the Bundle and returns the matching view, and createPresenter
 * builds a plain presenter for the same code. A missing key reads as 0 and is matched like any
 * other code.
 */
package com.didi.ride.component.interrupt.strategy;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.ride.R;
import com.didi.ride.component.interrupt.NotifyTypeEnum;
import com.didi.ride.component.interrupt.InterruptHandler;
import com.didi.ride.component.interrupt.dialogs.EstimateFeeInterrupt;
import com.didi.ride.component.interrupt.dialogs.TipsInterrupt;
import com.didi.ride.component.unlock.subcomp.base.BaseSubComponent;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(name = "notify")
public class NotifyStrategy implements InterruptHandler {
    @Override
    public BaseSubComponent createView(Context context, ViewGroup parent, Bundle data) {
        int type = data.getInt("key_notify_type", 0);
        if (type == NotifyTypeEnum.BIKE_ESTIMATE_NOTIFY.getType()) {
            data.putInt("interrupt_window_id", 39);
            // Only the bike estimate notice uses a dedicated fee view. The other branches return
            // TipsInterrupt with true, whereas the intercept strategy passes false.
            return new EstimateFeeInterrupt(context);
        } else if (type == NotifyTypeEnum.EBIKE_APPOIMENT.getType()) {
            data.putInt("interrupt_window_id", 41);
            return new TipsInterrupt(context, true);
        } else if (type == NotifyTypeEnum.EBIKE_HELMET_EXCEPTION_EXEMPTION.getType()) {
            data.putInt("interrupt_window_id", 52);
            return new TipsInterrupt(context, true);
        } else {
            // any other notify type uses the generic tips window
            data.putInt("interrupt_window_id", 38);
            return new TipsInterrupt(context, true);
        }
    }

    @Override
    public RideAbsInterruptPresenter createPresenter(BusinessContext context, Bundle data) {
        int type = data.getInt("key_notify_type", 0);
        RideAbsInterruptPresenter presenter = new RideAbsInterruptPresenter(context);
        // Unlike the intercept strategy, every notify type gets the base presenter, with category
        // 2 and no feature-config check.
        presenter.setInterruptType(String.valueOf(type), 2);
        return presenter;
    }

    @Override
    public String getTitle(Context context, Bundle data) {
        // This is the same title resource the intercept strategy uses.
        return context.getString(R.string.ride_interrupt_title);
    }

}
