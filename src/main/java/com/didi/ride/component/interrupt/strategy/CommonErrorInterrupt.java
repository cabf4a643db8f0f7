/*
 * Interrupt strategy for a generic error, pairing an ErrorSubComponent view with a
 * CommonErrorPresenter. Neither method reads the bundle.
 */
package com.didi.ride.component.interrupt.strategy;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.bike.utils.ResourceUtils;
import com.didi.ride.R;
import com.didi.ride.component.interrupt.InterruptHandler;
import com.didi.ride.component.unlock.subcomp.base.BaseSubComponent;
import com.didi.ride.component.unlock.subcomp.base.views.ErrorSubComponent;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.ride.component.unlock.subcomp.presenter.impl.CommonErrorPresenter;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(id = "common_error")
public class CommonErrorInterrupt implements InterruptHandler {

    @Override
    public BaseSubComponent createView(Context context, ViewGroup parent, Bundle bundle) {
        // Writes no keys into the bundle, unlike SingleErrorInterrupt-based strategies such as
        // AutoPayInterrupt.
        return new ErrorSubComponent(context);
    }

    @Override
    public RideAbsInterruptPresenter createPresenter(BusinessContext context, Bundle param) {
        // No setInterruptType call is made here, so the presenter keeps whatever type it sets for
        // itself.
        return new CommonErrorPresenter(context.getContext());
    }

    @Override
    public String getTitle(Context context, Bundle bundle) {
        // Reads the title through ResourceUtils instead of Context.getString.
        return ResourceUtils.getString(context, R.string.ride_share_bike);
    }
}
