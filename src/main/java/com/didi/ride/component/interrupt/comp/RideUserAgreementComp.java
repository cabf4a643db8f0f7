/*
 * Supplies the ride user agreement step under the alias "ride_user_agreement", pairing a
 * RideUserAgreementView with a RideUserAgreementPresenter; no method reads the Bundle.
 */
package com.didi.ride.component.interrupt.comp;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.ride.R;
import com.didi.ride.component.interrupt.IReadyComp;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.ride.component.unlock.subcomp.presenter.impl.RideUserAgreementPresenter;
import com.didi.ride.component.unlock.subcomp.view.RideAbsInterruptView;
import com.didi.ride.component.unlock.subcomp.view.impl.RideUserAgreementView;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = {IReadyComp.class}, alias = "ride_user_agreement")
public class RideUserAgreementComp implements IReadyComp {

    @Override
    public RideAbsInterruptView getView(Context applicationContext, ViewGroup parent, Bundle data) {
        return new RideUserAgreementView(applicationContext);
    }

    @Override
    public RideAbsInterruptPresenter getPresenter(BusinessContext context, Bundle data) {
        // This comp shares the id 1013 and the value 2 with OfoUserAgreementComp, so any change to
        // this presenter tag has to be weighed for both aliases.
        return new RideUserAgreementPresenter(context.getContext())
                .setParam(String.valueOf(1013), 2);
    }

    @Override
    public String getTitle(Context context, Bundle data) {
        // The title resource is the same one OfoUserAgreementComp reads, but here it is read
        // through Context.getString.
        return context.getString(R.string.ride_user_agreement_title);
    }
}
