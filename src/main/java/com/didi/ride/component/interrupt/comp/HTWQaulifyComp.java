/*
 * Supplies the qualification step under the alias "qualify", pairing a QualifyView with a
 * QualifyPresenter built from the business context's Android Context, with no setParam call.
 */
package com.didi.ride.component.interrupt.comp;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.ride.component.interrupt.IReadyComp;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.ride.component.unlock.subcomp.presenter.impl.QualifyPresenter;
import com.didi.ride.component.unlock.subcomp.view.RideAbsInterruptView;
import com.didi.ride.component.unlock.subcomp.view.impl.QualifyView;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = {IReadyComp.class}, alias = "qualify")
public class HTWQaulifyComp implements IReadyComp {
    @Override
    public RideAbsInterruptView getView(Context applicationContext, ViewGroup parent, Bundle data) {
        return new QualifyView(applicationContext);
    }

    @Override
    public RideAbsInterruptPresenter getPresenter(BusinessContext context, Bundle data) {
        return new QualifyPresenter(context.getContext());
    }

    @Override
    public String getTitle(Context context, Bundle data) {
        // Returns null rather than a string resource, so this step has no title of its own; any
        // caller using getTitle for this alias has to accept a null result.
        return null;
    }
}
