/*
 * Supplies a common error window under the alias common_error. It returns a CommonErrorView, a
 * CommonErrorPresenter built from the context, and a title from the shared-bike string resource.
 * Unlike the other providers here, it neither reads nor writes the bundle and calls no setParam.
 */
package com.didi.ride.component.interrupt.comp;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.bike.utils.BikeResourceUtil;
import com.didi.ride.R;
import com.didi.ride.component.interrupt.IReadyComp;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.ride.component.unlock.subcomp.presenter.impl.CommonErrorPresenter;
import com.didi.ride.component.unlock.subcomp.view.RideAbsInterruptView;
import com.didi.ride.component.unlock.subcomp.view.impl.CommonErrorView;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(
        alias = "common_error",
        value = IReadyComp.class)
public class HTWCommonErrorComp implements IReadyComp {
    @Override
    public RideAbsInterruptView getView(Context context, ViewGroup parent, Bundle bundle) {
        return new CommonErrorView(context);
    }

    @Override
    public RideAbsInterruptPresenter getPresenter(BusinessContext bizContext, Bundle bundle) {
        return new CommonErrorPresenter(bizContext.getContext());
    }

    @Override
    public String getTitle(Context context, Bundle bundle) {
        // The title is looked up through BikeResourceUtil rather than through Context.getString.
        return BikeResourceUtil.getString(context, R.string.ride_share_bike);
    }
}
