/*
 * Interrupt strategy for the insurance purchase prompt, pairing an InsuranceSubComponent view with
 * an HTWInsurancePresenter of fixed type. Neither method reads the bundle.
 */
package com.didi.ride.component.interrupt.strategy;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.bike.utils.ResourceUtils;
import com.didi.ride.R;
import com.didi.ride.component.interrupt.InterruptHandler;
import com.didi.ride.component.unlock.subcomp.base.BaseSubComponent;
import com.didi.ride.component.unlock.subcomp.base.views.InsuranceSubComponent;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.ride.component.unlock.subcomp.presenter.impl.HTWInsurancePresenter;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

/**
 * 购买保险弹窗
 */
@ServiceInfo(id = "insurance")
public class InsuranceInterrupt implements InterruptHandler {

    @Override
    public BaseSubComponent createView(Context context, ViewGroup parent, Bundle bundle) {
        // Ignores parent and bundle, and writes no display keys.
        return new InsuranceSubComponent(context);
    }

    @Override
    public RideAbsInterruptPresenter createPresenter(BusinessContext context, Bundle param) {
        // The chained setInterruptType result is returned as the presenter, with fixed type "1012"
        // and second argument 2.
        return new HTWInsurancePresenter(context.getContext()).setInterruptType(String.valueOf(1012), 2);
    }

    @Override
    public String getTitle(Context context, Bundle bundle) {
        // Same title resource as AppUpdateInterrupt, read here through ResourceUtils.
        return ResourceUtils.getString(context, R.string.ride_interrupt_title);
    }
}
