/*
 * Supplies the user agreement interrupt registered as "ofo_user_agreement", with
 * UserAgreementSubComponent as its view. All three methods ignore the Bundle and parent.
 */
package com.didi.ride.component.interrupt.strategy;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.bike.utils.ResourceUtils;
import com.didi.ride.R;
import com.didi.ride.component.interrupt.InterruptHandler;
import com.didi.ride.component.unlock.subcomp.base.BaseSubComponent;
import com.didi.ride.component.unlock.subcomp.base.views.UserAgreementSubComponent;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.ride.component.unlock.subcomp.presenter.impl.RideUserAgreementPresenter;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(name = "ofo_user_agreement")
public class OfoUserAgreementStrategy implements InterruptHandler {
    @Override
    public BaseSubComponent createView(Context context, ViewGroup parent, Bundle data) {
        // A new view is built on each call, and nothing is kept between calls.
        return new UserAgreementSubComponent(context);
    }

    @Override
    public RideAbsInterruptPresenter createPresenter(BusinessContext context, Bundle data) {
        // Uses the fixed type 1013 with category 2 and the same presenter as
        // RideUserAgreementStrategy, so the two differ only in view.
        return new RideUserAgreementPresenter(context.getContext()).setInterruptType(String.valueOf(1013), 2);
    }

    @Override
    public String getTitle(Context context, Bundle data) {
        // The title is loaded through ResourceUtils rather than Context.getString, from the same
        // title resource that RideUserAgreementStrategy reads.
        return ResourceUtils.getString(context, R.string.ride_user_agreement_title);
    }

}
