/*
 * Serves alias htw_education with an OldHTWEducationView and an OldHTWEducationPresenter. Its
 * title is the same bh_unlock_confirm string that EducationComp uses.
 */
package com.didi.bike.readyunlock.comp;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.bike.readyunlock.IReadyComp;
import com.didi.bike.readyunlock.R;
import com.didi.bike.readyunlock.style.OldHTWEducationView;
import com.didi.bike.readyunlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.bike.readyunlock.subcomp.presenter.impl.OldHTWEducationPresenter;
import com.didi.bike.readyunlock.subcomp.view.RideAbsInterruptView;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = IReadyComp.class, alias = "htw_education")
public class HTWEducationComp implements IReadyComp {
    @Override
    public RideAbsInterruptView createView(Context context, ViewGroup parent, Bundle params) {
        // Ignores params entirely, so no EducationWindow is needed here.
        return new OldHTWEducationView(context);
    }

    @Override
    public RideAbsInterruptPresenter createPresenter(BusinessContext businessContext, Bundle params) {
        // The presenter receives the whole BusinessContext and, unlike in EducationComp, is given
        // no type or form.
        return new OldHTWEducationPresenter(businessContext);
    }

    @Override
    public String getName(Context context, Bundle params) {
        return context.getString(R.string.bh_unlock_confirm);
    }
}
