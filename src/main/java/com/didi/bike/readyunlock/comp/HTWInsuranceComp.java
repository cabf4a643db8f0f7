/*
 * Provides the prompt under alias insurance, pairing a RideInsuranceView with an
 * HTWInsurancePresenter and using the ride_interrupt_title string.
 */
package com.didi.bike.readyunlock.comp;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.bike.readyunlock.BikeResourceUtil;
import com.didi.bike.readyunlock.IReadyComp;
import com.didi.bike.readyunlock.R;
import com.didi.bike.readyunlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.bike.readyunlock.subcomp.presenter.impl.HTWInsurancePresenter;
import com.didi.bike.readyunlock.subcomp.view.RideAbsInterruptView;
import com.didi.bike.readyunlock.subcomp.view.impl.RideInsuranceView;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = IReadyComp.class, alias = "insurance")
public class HTWInsuranceComp implements IReadyComp {
    @Override
    public RideAbsInterruptView createView(Context context, ViewGroup parent, Bundle params) {
        return new RideInsuranceView(context);
    }

    @Override
    public RideAbsInterruptPresenter createPresenter(BusinessContext businessContext, Bundle params) {
        // setTypeAndForm returns the presenter itself, which lets the call be chained. The type
        // here is the word insurance rather than a numeric code, with form 2.
        return new HTWInsurancePresenter(businessContext.getContext())
                .setTypeAndForm("insurance", 2);
    }

    @Override
    public String getName(Context context, Bundle params) {
        // Reads ride_interrupt_title through BikeResourceUtil, while InterruptComp and NotifyComp
        // read the same resource with context.getString.
        return BikeResourceUtil.getString(context, R.string.ride_interrupt_title);
    }
}
