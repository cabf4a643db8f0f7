/*
 * Registers alias qualify with a QualifyView and a QualifyPresenter built from the Context, and
 * gives no name.
 */
package com.didi.bike.readyunlock.comp;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.bike.readyunlock.IReadyComp;
import com.didi.bike.readyunlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.bike.readyunlock.subcomp.presenter.impl.QualifyPresenter;
import com.didi.bike.readyunlock.subcomp.view.RideAbsInterruptView;
import com.didi.bike.readyunlock.subcomp.view.impl.QualifyView;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = IReadyComp.class, alias = "qualify")
public class HTWQaulifyComp implements IReadyComp {
    @Override
    public RideAbsInterruptView createView(Context context, ViewGroup parent, Bundle params) {
        // The view depends only on the context.
        return new QualifyView(context);
    }

    @Override
    public RideAbsInterruptPresenter createPresenter(BusinessContext businessContext, Bundle params) {
        // No type or form is set on the presenter.
        return new QualifyPresenter(businessContext.getContext());
    }

    @Override
    public String getName(Context context, Bundle params) {
        // Returns null, while the web component returns an empty string, so callers of getName can
        // receive either.
        return null;
    }
}
