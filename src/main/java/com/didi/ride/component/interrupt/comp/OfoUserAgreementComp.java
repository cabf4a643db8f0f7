/*
 * Supplies a user agreement step under the alias "ofo_user_agreement". The view is an
 * OfoUserAgreationView-style OfoUserAgreementView, while the presenter is the same
 * RideUserAgreementPresenter that RideUserAgreementComp uses.
 */
package com.didi.ride.component.interrupt.comp;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.bike.utils.BikeResourceUtil;
import com.didi.ride.R;
import com.didi.ride.component.interrupt.IReadyComp;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.ride.component.unlock.subcomp.presenter.impl.RideUserAgreementPresenter;
import com.didi.ride.component.unlock.subcomp.view.RideAbsInterruptView;
import com.didi.ride.component.unlock.subcomp.view.impl.OfoUserAgreementView;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = {IReadyComp.class}, alias = "ofo_user_agreement")
public class OfoUserAgreementComp implements IReadyComp {
    @Override
    public RideAbsInterruptView getView(Context applicationContext, ViewGroup parent, Bundle data) {
        return new OfoUserAgreementView(applicationContext);
    }

    @Override
    public RideAbsInterruptPresenter getPresenter(BusinessContext context, Bundle data) {
        // Uses the same id 1013 and value 2 as RideUserAgreementComp, so the two agreement comps
        // differ only in their view and in how the title string is read.
        return new RideUserAgreementPresenter(context.getContext()).setParam(String.valueOf(1013), 2);
    }

    @Override
    public String getTitle(Context context, Bundle data) {
        // The title is read through BikeResourceUtil, whereas RideUserAgreementComp calls
        // Context.getString for the same resource.
        return BikeResourceUtil.getString(context, R.string.ride_user_agreement_title);
    }
}
