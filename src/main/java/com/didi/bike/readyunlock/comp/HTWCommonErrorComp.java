/*
 * Supplies the common-error prompt under alias common_error. It pairs a CommonErrorView with a
 * CommonErrorPresenter built from the Context, and reads its title through BikeResourceUtil.
 */
package com.didi.bike.readyunlock.comp;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.bike.readyunlock.BikeResourceUtil;
import com.didi.bike.readyunlock.IReadyComp;
import com.didi.bike.readyunlock.R;
import com.didi.bike.readyunlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.bike.readyunlock.subcomp.presenter.impl.CommonErrorPresenter;
import com.didi.bike.readyunlock.subcomp.view.RideAbsInterruptView;
import com.didi.bike.readyunlock.subcomp.view.impl.CommonErrorView;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = IReadyComp.class, alias = "common_error")
public class HTWCommonErrorComp implements IReadyComp {
    @Override
    public RideAbsInterruptView createView(Context context, ViewGroup parent, Bundle params) {
        // Neither parent nor params affects the view.
        return new CommonErrorView(context);
    }

    @Override
    public RideAbsInterruptPresenter createPresenter(BusinessContext businessContext, Bundle params) {
        // No type or form is set on this presenter, unlike most components here.
        return new CommonErrorPresenter(businessContext.getContext());
    }

    @Override
    public String getName(Context context, Bundle params) {
        // Uses the same htw_share_bike string as the order-recover component, which reads it with
        // context.getString instead.
        return BikeResourceUtil.getString(context, R.string.htw_share_bike);
    }
}
