/*
 * Supplies the app update reminder window, registered under the alias didi_update. It returns a
 * RideAppUpdateView, a RideAppUpdatePresenter and a fixed interrupt title string. None of its
 * three methods reads the bundle.
 */
package com.didi.ride.component.interrupt.comp;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.ride.R;
import com.didi.ride.component.interrupt.IReadyComp;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.ride.component.unlock.subcomp.presenter.impl.RideAppUpdatePresenter;
import com.didi.ride.component.unlock.subcomp.view.RideAbsInterruptView;
import com.didi.ride.component.unlock.subcomp.view.impl.RideAppUpdateView;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

/**
 * 功能介绍：app的更新提醒
 */
@ServiceProvider(
        alias = "didi_update",
        value = IReadyComp.class)
public class AppUpdateComp implements IReadyComp {

    @Override
    public RideAbsInterruptView getView(Context context, ViewGroup parent, Bundle bundle) {
        return new RideAppUpdateView(context);
    }

    @Override
    public RideAbsInterruptPresenter getPresenter(BusinessContext bizContext, Bundle bundle) {
        // The value returned by setParam is what the caller receives. 1015 is passed as the string
        // "1015", with 1 as the second argument.
        return new RideAppUpdatePresenter(bizContext.getContext()).setParam(String.valueOf(1015), 1);
    }

    @Override
    public String getTitle(Context context, Bundle bundle) {
        return context.getString(R.string.ride_interrupt_title);
    }
}
