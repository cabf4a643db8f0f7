/*
 * Interrupt strategy for automatic payment. Its view is the generic SingleErrorInterrupt, set up
 * through keys that createView writes into the caller's bundle, and its presenter's type is taken
 * from the caller's parameters.
 */
package com.didi.ride.component.interrupt.strategy;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.ride.R;
import com.didi.ride.component.interrupt.InterruptHandler;
import com.didi.ride.component.interrupt.dialogs.SingleErrorInterrupt;
import com.didi.ride.component.unlock.subcomp.base.BaseSubComponent;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.ride.component.unlock.subcomp.presenter.impl.AutoPayPresenter;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(id = "autopay")
public class AutoPayInterrupt implements InterruptHandler {

    @Override
    public BaseSubComponent createView(Context context, ViewGroup parent, Bundle bundle) {
        // Writes into the caller's bundle, so the bundle must be non-null. The window id 50 and
        // the confirm label are stored there instead of being passed to the view's constructor.
        bundle.putInt("interrupt_window_id", 50);
        bundle.putString("interrupt_confirm", context.getString(R.string.ride_auto_pay_confirm));
        return new SingleErrorInterrupt(context);
    }

    @Override
    public RideAbsInterruptPresenter createPresenter(BusinessContext context, Bundle param) {
        // If the key is missing this falls back to 0, giving the type string "0". A stored 7 would
        // become "7", always with second argument 4.
        int intType = param.getInt("key_local_intercept_type", 0);
        AutoPayPresenter presenter = new AutoPayPresenter(context.getContext());
        presenter.setInterruptType(String.valueOf(intType), 4);
        return presenter;
    }

    @Override
    public String getTitle(Context context, Bundle bundle) {
        return context.getString(R.string.ride_auto_pay_tips);
    }
}
