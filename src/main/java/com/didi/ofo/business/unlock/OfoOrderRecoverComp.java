/*
 * Registers, under the alias "ofo_order_recover", an interrupt component for an ofo order that can
 * be recovered. It supplies a localized title, an UnFinishOrderView, and an UnFinishOrderPresenter
 * built from the business context's own Context with the "ofo_recovery" parameter set to 1. The
 * unlock handler shows this alias when the server reports a recoverable order.
 */
package com.didi.ofo.business.unlock;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.ride.R;
import com.didi.ride.component.interrupt.IReadyComp;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.ride.component.unlock.subcomp.presenter.impl.UnFinishOrderPresenter;
import com.didi.ride.component.unlock.subcomp.view.RideAbsInterruptView;
import com.didi.ride.component.unlock.subcomp.view.impl.UnFinishOrderView;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = IReadyComp.class, alias = "ofo_order_recover")
public class OfoOrderRecoverComp implements IReadyComp {

    @Override
    public String getTitle(Context context, Bundle args) {
        return context.getString(R.string.ride_share_bike);
    }

    @Override
    public RideAbsInterruptPresenter getPresenter(BusinessContext businessContext, Bundle args) {
        return new UnFinishOrderPresenter(businessContext.getContext()).setParam("ofo_recovery", 1);
    }

    @Override
    public RideAbsInterruptView getView(Context context, ViewGroup container, Bundle args) {
        return new UnFinishOrderView(context);
    }

}
