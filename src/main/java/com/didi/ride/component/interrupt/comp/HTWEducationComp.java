/*
 * Supplies the older education window under the alias htw_education. It returns an
 * OldHTWEducationView, a NewEducationPresenter set with 1014 and 3, and the unlock-confirm title
 * string. Unlike EducationComp it ignores the bundle, so it never returns null and always builds
 * the same view and presenter.
 */
package com.didi.ride.component.interrupt.comp;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.ride.R;
import com.didi.ride.component.interrupt.IReadyComp;
import com.didi.ride.component.interrupt.style.OldHTWEducationView;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.ride.component.unlock.subcomp.presenter.impl.NewEducationPresenter;
import com.didi.ride.component.unlock.subcomp.view.RideAbsInterruptView;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(
        alias = "htw_education",
        value = IReadyComp.class)
public class HTWEducationComp implements IReadyComp {

    @Override
    public RideAbsInterruptView getView(Context context, ViewGroup parent, Bundle bundle) {
        return new OldHTWEducationView(context);
    }

    @Override
    public RideAbsInterruptPresenter getPresenter(BusinessContext bizContext, Bundle bundle) {
        NewEducationPresenter presenter = new NewEducationPresenter(bizContext);
        // The second argument, 3, is the same value EducationComp passes to its presenters.
        presenter.setParam(String.valueOf(1014), 3);
        return presenter;
    }

    @Override
    public String getTitle(Context context, Bundle bundle) {
        return context.getString(R.string.ride_unlock_confirm);
    }
}
