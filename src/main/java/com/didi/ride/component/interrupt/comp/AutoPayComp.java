/*
 * Supplies the automatic payment interrupt window under the alias autopay. getView writes window
 * id 50 and a confirm label into the shared bundle and returns an InterruptErrorView. getPresenter
 * builds an AutoPayPresenter from the bundle's local intercept type. Both methods dereference the
 * bundle, so it must be non-null.
 */
package com.didi.ride.component.interrupt.comp;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.ride.R;
import com.didi.ride.component.interrupt.IReadyComp;
import com.didi.ride.component.interrupt.style.InterruptErrorView;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.ride.component.unlock.subcomp.presenter.impl.AutoPayPresenter;
import com.didi.ride.component.unlock.subcomp.view.RideAbsInterruptView;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(
        alias = "autopay",
        value = IReadyComp.class)
public class AutoPayComp implements IReadyComp {


    @Override
    public RideAbsInterruptView getView(Context context, ViewGroup parent, Bundle bundle) {
        // The window id and confirm label go into the caller's bundle, not into the view, which is
        // built from the context alone.
        bundle.putInt("interrupt_window_id", 50);
        bundle.putString("interrupt_confirm", context.getString(R.string.ride_auto_pay_confirm));

        return new InterruptErrorView(context);
    }

    @Override
    public RideAbsInterruptPresenter getPresenter(final BusinessContext bizContext, final Bundle bundle) {
        // A missing key gives 0, passed on as "0". For example, a stored type of 3 becomes
        // setParam("3", 4).
        int localInterceptType = bundle.getInt("key_local_intercept_type", 0);
        AutoPayPresenter presenter = new AutoPayPresenter(bizContext.getContext());
        presenter.setParam(String.valueOf(localInterceptType), 4);

        return presenter;
    }

    @Override
    public String getTitle(Context context, Bundle bundle) {
        return context.getString(R.string.ride_auto_pay_tips);
    }
}
