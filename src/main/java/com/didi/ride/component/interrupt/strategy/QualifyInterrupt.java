/*
 * Interrupt strategy pairing a QualifySubComponent view with a QualifyPresenter. It sets no
 * interrupt type and no title.
 */
package com.didi.ride.component.interrupt.strategy;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.ride.component.interrupt.InterruptHandler;
import com.didi.ride.component.unlock.subcomp.base.BaseSubComponent;
import com.didi.ride.component.unlock.subcomp.base.views.QualifySubComponent;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.ride.component.unlock.subcomp.presenter.impl.QualifyPresenter;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(id = "qualify")
public class QualifyInterrupt implements InterruptHandler {

    @Override
    public BaseSubComponent createView(Context context, ViewGroup parent, Bundle bundle) {
        // Ignores parent and bundle, and writes no display keys.
        return new QualifySubComponent(context);
    }

    @Override
    public RideAbsInterruptPresenter createPresenter(BusinessContext context, Bundle param) {
        // No setInterruptType call is made here, so the presenter keeps its own default.
        return new QualifyPresenter(context.getContext());
    }

    @Override
    public String getTitle(Context context, Bundle bundle) {
        // Returns null rather than a string, so callers of getTitle must accept a null title.
        return null;
    }
}
