/*
 * Interrupt strategy that introduces the new lock, pairing a NewLockSubComponent view with an
 * HTWNewLockPresenter. Neither method reads the bundle.
 */
package com.didi.ride.component.interrupt.strategy;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.ride.R;
import com.didi.ride.component.interrupt.InterruptHandler;
import com.didi.ride.component.unlock.subcomp.base.BaseSubComponent;
import com.didi.ride.component.unlock.subcomp.base.views.NewLockSubComponent;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.ride.component.unlock.subcomp.presenter.impl.HTWNewLockPresenter;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(id = "new_lock_introduce")
public class NewLockIntroduceInterrupt implements InterruptHandler {

    @Override
    public BaseSubComponent createView(Context context, ViewGroup parent, Bundle bundle) {
        // Ignores parent and bundle, and writes no display keys.
        return new NewLockSubComponent(context);
    }

    @Override
    public RideAbsInterruptPresenter createPresenter(BusinessContext context, Bundle param) {
        // No setInterruptType call is made here, unlike most strategies, so the presenter's own
        // default type applies.
        return new HTWNewLockPresenter(context.getContext());
    }

    @Override
    public String getTitle(Context context, Bundle bundle) {
        // Returns the new-lock introduction string as the title.
        return context.getString(R.string.ride_new_lock_introduction);
    }
}
