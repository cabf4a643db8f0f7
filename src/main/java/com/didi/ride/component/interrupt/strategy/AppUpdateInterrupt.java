/*
 * Interrupt strategy that pairs an AppUpdateSubComponent view with a RideAppUpdatePresenter under
 * the id set in its ServiceInfo annotation.
 */
package com.didi.ride.component.interrupt.strategy;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.ride.R;
import com.didi.ride.component.interrupt.InterruptHandler;
import com.didi.ride.component.unlock.subcomp.base.BaseSubComponent;
import com.didi.ride.component.unlock.subcomp.base.views.AppUpdateSubComponent;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.ride.component.unlock.subcomp.presenter.impl.RideAppUpdatePresenter;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

/**
 * 版本升级弹窗处理
 */
@ServiceInfo(id = "didi_update")
public class AppUpdateInterrupt implements InterruptHandler {

    @Override
    public BaseSubComponent createView(Context context, ViewGroup parent, Bundle bundle) {
        // Ignores parent and bundle. Unlike the tip-based strategies, it writes no display keys
        // into the bundle.
        return new AppUpdateSubComponent(context);
    }

    @Override
    public RideAbsInterruptPresenter createPresenter(BusinessContext context, Bundle param) {
        // The value returned by setInterruptType is handed back as the presenter. The type is the
        // fixed string "1015" and the second argument is 1.
        return new RideAppUpdatePresenter(context.getContext()).setInterruptType(String.valueOf(1015), 1);
    }

    @Override
    public String getTitle(Context context, Bundle bundle) {
        // Uses the same title resource as InsuranceInterrupt.
        return context.getString(R.string.ride_interrupt_title);
    }
}
