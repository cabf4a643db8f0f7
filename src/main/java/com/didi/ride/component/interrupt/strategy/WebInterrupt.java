/*
 * Interrupt strategy that shows a WebViewSubComponent with a plain RideAbsInterruptPresenter,
 * whose type comes from the caller's parameters.
 */
package com.didi.ride.component.interrupt.strategy;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.ride.component.interrupt.InterruptHandler;
import com.didi.ride.component.unlock.subcomp.base.BaseSubComponent;
import com.didi.ride.component.unlock.subcomp.base.views.WebViewSubComponent;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(id = "web")
public class WebInterrupt implements InterruptHandler {

    @Override
    public BaseSubComponent createView(Context context, ViewGroup parent, Bundle bundle) {
        // Ignores parent and bundle, and writes no display keys.
        return new WebViewSubComponent(context);
    }

    @Override
    public RideAbsInterruptPresenter createPresenter(BusinessContext context, Bundle param) {
        // A missing key falls back to 0. For example, a stored 5 becomes type "5", always with
        // second argument 2.
        int type = param.getInt("key_notify_type", 0);
        // Gets the BusinessContext itself, not its Context.
        RideAbsInterruptPresenter rideAbsInterruptPresenter = new RideAbsInterruptPresenter(context);
        rideAbsInterruptPresenter.setInterruptType(String.valueOf(type), 2);
        return rideAbsInterruptPresenter;
    }

    @Override
    public String getTitle(Context context, Bundle bundle) {
        // Returns an empty title rather than QualifyInterrupt's null.
        return "";
    }
}
