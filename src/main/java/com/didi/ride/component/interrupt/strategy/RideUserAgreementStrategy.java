/*
 * Supplies the user agreement interrupt registered as "ride_user_agreement": a UserAgreementView,
 * a RideUserAgreementPresenter set to type 1013 with category 2, and the agreement title. The
 * Bundle and parent are not used.
 */
package com.didi.ride.component.interrupt.strategy;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.ride.R;
import com.didi.ride.component.interrupt.InterruptHandler;
import com.didi.ride.component.unlock.subcomp.base.BaseSubComponent;
import com.didi.ride.component.unlock.subcomp.base.views.UserAgreementView;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.ride.component.unlock.subcomp.presenter.impl.RideUserAgreementPresenter;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(name = "ride_user_agreement")
public class RideUserAgreementStrategy implements InterruptHandler {
    @Override
    public BaseSubComponent createView(Context context, ViewGroup parent, Bundle data) {
        return new UserAgreementView(context);
    }

    @Override
    public RideAbsInterruptPresenter createPresenter(BusinessContext context, Bundle data) {
        // The presenter gets the Android Context taken out of the BusinessContext, not the
        // BusinessContext itself as in the intercept strategy.
        return new RideUserAgreementPresenter(context.getContext()).setInterruptType(String.valueOf(1013), 2);
    }

    @Override
    public String getTitle(Context context, Bundle data) {
        return context.getString(R.string.ride_user_agreement_title);
    }

}
