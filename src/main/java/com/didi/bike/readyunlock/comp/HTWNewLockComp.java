/*
 * Registers alias new_lock_introduce. It pairs an HTWNewLockView with an HTWNewLockPresenter built
 * from the Context, and uses the htw_new_lock_introduction title.
 */
package com.didi.bike.readyunlock.comp;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.bike.readyunlock.IReadyComp;
import com.didi.bike.readyunlock.R;
import com.didi.bike.readyunlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.bike.readyunlock.subcomp.presenter.impl.HTWNewLockPresenter;
import com.didi.bike.readyunlock.subcomp.view.RideAbsInterruptView;
import com.didi.bike.readyunlock.subcomp.view.impl.HTWNewLockView;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = IReadyComp.class, alias = "new_lock_introduce")
public class HTWNewLockComp implements IReadyComp {
    @Override
    public RideAbsInterruptView createView(Context context, ViewGroup parent, Bundle params) {
        // Parent and params are ignored when building the view.
        return new HTWNewLockView(context);
    }

    @Override
    public RideAbsInterruptPresenter createPresenter(BusinessContext businessContext, Bundle params) {
        // No setTypeAndForm call is made, so no type or form is assigned here.
        return new HTWNewLockPresenter(businessContext.getContext());
    }

    @Override
    public String getName(Context context, Bundle params) {
        // The title comes straight from context.getString.
        return context.getString(R.string.htw_new_lock_introduction);
    }
}
