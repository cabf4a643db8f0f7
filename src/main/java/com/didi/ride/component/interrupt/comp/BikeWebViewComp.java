/*
 * Supplies a web-page interrupt window under the alias web. It returns a BikeInterruptWebView, a
 * base RideAbsInterruptPresenter configured from the bundle's notify type, and no title text.
 */
package com.didi.ride.component.interrupt.comp;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.ride.component.interrupt.IReadyComp;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.ride.component.unlock.subcomp.view.RideAbsInterruptView;
import com.didi.ride.component.unlock.subcomp.view.impl.BikeInterruptWebView;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(
        alias = "web",
        value = IReadyComp.class)
public class BikeWebViewComp implements IReadyComp{

    @Override
    public RideAbsInterruptView getView(Context context, ViewGroup parent, Bundle bundle) {
        return new BikeInterruptWebView(context);
    }

    @Override
    public RideAbsInterruptPresenter getPresenter(BusinessContext bizContext, Bundle bundle) {
        // An absent key_notify_type gives 0. For example, notify type 7 becomes setParam("7", 2),
        // while a missing key becomes setParam("0", 2).
        int notifyType = bundle.getInt("key_notify_type", 0);

        // Uses the plain base presenter, which takes the whole BusinessContext rather than its
        // Context.
        RideAbsInterruptPresenter presenter = new RideAbsInterruptPresenter(bizContext);
        presenter.setParam(String.valueOf(notifyType), 2);
        return presenter;
    }

    @Override
    public String getTitle(Context context, Bundle bundle) {
        return "";
    }
}
