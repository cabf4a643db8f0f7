/*
 * Supplies the insurance step of the ready-to-unlock interrupt flow and is registered as an
 * IReadyComp under the alias "insurance". A caller looks it up by that alias and then asks it for
 * a view, a presenter and a title. None of the three methods reads the Bundle, so this alias
 * always gets the same pairing.
 */
package com.didi.ride.component.interrupt.comp;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.bike.utils.BikeResourceUtil;
import com.didi.ride.R;
import com.didi.ride.component.interrupt.IReadyComp;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.ride.component.unlock.subcomp.presenter.impl.HTWInsurancePresenter;
import com.didi.ride.component.unlock.subcomp.view.RideAbsInterruptView;
import com.didi.ride.component.unlock.subcomp.view.impl.RideInsuranceView;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = {IReadyComp.class}, alias = "insurance")
public class HTWInsuranceComp implements IReadyComp {
    @Override
    public RideAbsInterruptView getView(Context applicationContext, ViewGroup parent, Bundle data) {
        return new RideInsuranceView(applicationContext);
    }

    @Override
    public RideAbsInterruptPresenter getPresenter(BusinessContext context, Bundle data) {
        // The presenter gets only the Android Context taken from the business context. It is
        // tagged with the fixed id 1012 as a string plus the value 2, and setParam's result is
        // returned as the presenter.
        return new HTWInsurancePresenter(context.getContext()).setParam(
                String.valueOf(1012), 2);
    }

    @Override
    public String getTitle(Context context, Bundle data) {
        return BikeResourceUtil.getString(context, R.string.ride_interrupt_title);
    }
}
