/*
 * Serves alias user_agreement with an HTWUserAgreementView and a BHUserAgreementPresenter tagged
 * with type 1013 and form 2. Its title is the ride_user_agreement_title string.
 */
package com.didi.bike.readyunlock.comp;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.bike.readyunlock.IReadyComp;
import com.didi.bike.readyunlock.R;
import com.didi.bike.readyunlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.bike.readyunlock.subcomp.presenter.impl.BHUserAgreementPresenter;
import com.didi.bike.readyunlock.subcomp.view.RideAbsInterruptView;
import com.didi.bike.readyunlock.subcomp.view.impl.HTWUserAgreementView;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = IReadyComp.class, alias = "user_agreement")
public class HTWUserAgreementComp implements IReadyComp {
    @Override
    public RideAbsInterruptView createView(Context context, ViewGroup parent, Bundle params) {
        // Parent and params play no part in building the view.
        return new HTWUserAgreementView(context);
    }

    @Override
    public RideAbsInterruptPresenter createPresenter(BusinessContext businessContext, Bundle params) {
        // setTypeAndForm returns the presenter, so the chained call is the value returned.
        // String.valueOf(1013) gives "1013".
        return new BHUserAgreementPresenter(businessContext.getContext())
                .setTypeAndForm(String.valueOf(1013), 2);
    }

    @Override
    public String getName(Context context, Bundle params) {
        // The title is read directly with context.getString.
        return context.getString(R.string.ride_user_agreement_title);
    }
}
