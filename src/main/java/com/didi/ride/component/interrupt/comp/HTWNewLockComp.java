/*
 * Supplies the new-lock introduction step under the alias "new_lock_introduce", pairing an
 * HTWNewLockView with an HTWNewLockPresenter and a fixed title; the Bundle is ignored by every
 * method.
 */
package com.didi.ride.component.interrupt.comp;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.ride.R;
import com.didi.ride.component.interrupt.IReadyComp;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.ride.component.unlock.subcomp.presenter.impl.HTWNewLockPresenter;
import com.didi.ride.component.unlock.subcomp.view.RideAbsInterruptView;
import com.didi.ride.component.unlock.subcomp.view.impl.HTWNewLockView;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = {IReadyComp.class}, alias = "new_lock_introduce")
public class HTWNewLockComp implements IReadyComp {
    @Override
    public RideAbsInterruptView getView(Context applicationContext, ViewGroup parent, Bundle data) {
        return new HTWNewLockView(applicationContext);
    }

    @Override
    public RideAbsInterruptPresenter getPresenter(BusinessContext context, Bundle data) {
        // Unlike the insurance, agreement and location comps, this one makes no setParam call, so
        // no id or type is passed to the presenter.
        return new HTWNewLockPresenter(context.getContext());
    }

    @Override
    public String getTitle(Context context, Bundle data) {
        // The title is read with Context.getString directly rather than through BikeResourceUtil.
        return context.getString(R.string.ride_new_lock_introduction);
    }
}
