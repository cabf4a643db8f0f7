/*
 * Registers alias platform_order_recover. It pairs an UnFinishOrderView with an
 * UnFinishOrderPresenter tagged as type 1009, form 1, and titles it with htw_share_bike.
 */
package com.didi.bike.readyunlock.comp;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.bike.readyunlock.IReadyComp;
import com.didi.bike.readyunlock.R;
import com.didi.bike.readyunlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.bike.readyunlock.subcomp.presenter.impl.UnFinishOrderPresenter;
import com.didi.bike.readyunlock.subcomp.view.RideAbsInterruptView;
import com.didi.bike.readyunlock.subcomp.view.impl.UnFinishOrderView;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = IReadyComp.class, alias = "platform_order_recover")
public class HTWOrderRecoverComp implements IReadyComp {
    @Override
    public RideAbsInterruptView createView(Context context, ViewGroup parent, Bundle params) {
        return new UnFinishOrderView(context);
    }

    @Override
    public RideAbsInterruptPresenter createPresenter(BusinessContext businessContext, Bundle params) {
        // String.valueOf(1009) yields the string "1009". Form 1 matches the value InterruptComp
        // uses.
        return new UnFinishOrderPresenter(businessContext.getContext())
                .setTypeAndForm(String.valueOf(1009), 1);
    }

    @Override
    public String getName(Context context, Bundle params) {
        // Uses the same title resource as HTWCommonErrorComp, read here without BikeResourceUtil.
        return context.getString(R.string.htw_share_bike);
    }
}
