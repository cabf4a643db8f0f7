/*
 * Registers an IReadyComp provider under the alias web that pairs a BikeInterruptWebView with a
 * plain RideAbsInterruptPresenter and gives no display name.
 */
package com.didi.bike.readyunlock.comp;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.bike.readyunlock.IReadyComp;
import com.didi.bike.readyunlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.bike.readyunlock.subcomp.view.RideAbsInterruptView;
import com.didi.bike.readyunlock.subcomp.view.impl.BikeInterruptWebView;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = IReadyComp.class, alias = "web")
public class BikeWebViewComp implements IReadyComp {
    @Override
    public RideAbsInterruptView createView(Context context, ViewGroup parent, Bundle params) {
        // Neither parent nor params is used, so the view is built from the context alone.
        return new BikeInterruptWebView(context);
    }

    @Override
    public RideAbsInterruptPresenter createPresenter(BusinessContext businessContext, Bundle params) {
        // Some components hand their presenter the whole BusinessContext, but this one passes only
        // its Context.
        return new RideAbsInterruptPresenter(businessContext.getContext());
    }

    @Override
    public String getName(Context context, Bundle params) {
        // The name here is an empty string, not null.
        return "";
    }
}
