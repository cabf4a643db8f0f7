/*
 * Interrupt strategy for recovering an unfinished order, pairing an UnfinishOrderView with an
 * UnFinishOrderPresenter of fixed type. Neither method reads the bundle.
 */
package com.didi.ride.component.interrupt.strategy;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.ride.R;
import com.didi.ride.component.interrupt.InterruptHandler;
import com.didi.ride.component.unlock.subcomp.base.BaseSubComponent;
import com.didi.ride.component.unlock.subcomp.base.views.UnfinishOrderView;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.ride.component.unlock.subcomp.presenter.impl.UnFinishOrderPresenter;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(id = "platform_order_recover")
public class PlatformOrderRecoverInterrupt implements InterruptHandler {

    @Override
    public BaseSubComponent createView(Context context, ViewGroup parent, Bundle bundle) {
        // Ignores parent and bundle, and writes no display keys.
        return new UnfinishOrderView(context);
    }

    @Override
    public RideAbsInterruptPresenter createPresenter(BusinessContext context, Bundle param) {
        // The chained setInterruptType result is returned, with fixed type "1009" and second
        // argument 1.
        return new UnFinishOrderPresenter(context.getContext()).setInterruptType(String.valueOf(1009), 1);
    }

    @Override
    public String getTitle(Context context, Bundle bundle) {
        // Reuses the title string that AutoPayInterrupt uses.
        return context.getString(R.string.ride_auto_pay_tips);
    }
}
