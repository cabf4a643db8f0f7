/*
 * Builds the notice step of the unlock flow under the alias "notify", keyed by the int stored
 * under key_notify_type. getView writes an interrupt_window_id into the shared Bundle for every
 * notice type and returns either a fee view or a middle-icon view. getPresenter always returns the
 * base presenter tagged with the same type.
 */
package com.didi.ride.component.interrupt.comp;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.ride.R;
import com.didi.ride.component.interrupt.IReadyComp;
import com.didi.ride.component.interrupt.NotifyTypeEnum;
import com.didi.ride.component.interrupt.style.InterruptFeeView;
import com.didi.ride.component.interrupt.style.InterruptMiddleIconView;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.ride.component.unlock.subcomp.view.RideAbsInterruptView;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = {IReadyComp.class}, alias = "notify")
public class NotifyComp implements IReadyComp {
    @Override
    public RideAbsInterruptView getView(Context applicationContext, ViewGroup parent, Bundle data) {
        // Each known type sets its window id and returns at once; a missing type reads as 0 and,
        // unless it matches one of the three known types, takes the default branch with id 38.
        int notifyType = data.getInt("key_notify_type", 0);
        if (notifyType == NotifyTypeEnum.BIKE_ESTIMATE_NOTIFY.getType()) {
            data.putInt("interrupt_window_id", 39);
            return new InterruptFeeView(applicationContext);
        }
        if (notifyType == NotifyTypeEnum.EBIKE_APPOIMENT.getType()) {
            data.putInt("interrupt_window_id", 41);
            return new InterruptMiddleIconView(applicationContext, true);
        }
        if (notifyType == NotifyTypeEnum.EBIKE_HELMET_EXCEPTION_EXEMPTION.getType()) {
            data.putInt("interrupt_window_id", 52);
            return new InterruptMiddleIconView(applicationContext, true);
        }

        // default
        data.putInt("interrupt_window_id", 38);
        return new InterruptMiddleIconView(applicationContext, true);
    }

    @Override
    public RideAbsInterruptPresenter getPresenter(BusinessContext context, Bundle data) {
        int type = data.getInt("key_notify_type", 0);
        RideAbsInterruptPresenter presenter = new RideAbsInterruptPresenter(context);
        // Both comps pass the raw type as the first argument, but the second argument is 2 here
        // against 1 in InterruptComp.
        presenter.setParam(String.valueOf(type), 2);
        return presenter;
    }

    @Override
    public String getTitle(Context context, Bundle data) {
        return context.getString(R.string.ride_interrupt_title);
    }
}
