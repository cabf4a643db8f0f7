/*
 * Registers a loading component as an IReadyComp provider under the alias "loading" through the
 * ServiceProvider annotation. It supplies a LoadingView with no presenter, and its name is the
 * bike_unlock string resource.
 */
package com.didi.bike.readyunlock.subcomp;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.bike.readyunlock.BikeResourceUtil;
import com.didi.bike.readyunlock.IReadyComp;
import com.didi.bike.readyunlock.R;
import com.didi.bike.readyunlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.bike.readyunlock.subcomp.view.RideAbsInterruptView;
import com.didi.bike.readyunlock.subcomp.view.impl.LoadingView;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = IReadyComp.class, alias = "loading")
public class BHLoadingComp implements IReadyComp {

    @Override
    public RideAbsInterruptView createView(Context context, ViewGroup container, Bundle bundle) {
        // The container and bundle are ignored; a new view is built on each call.
        return new LoadingView(context);
    }

    @Override
    public RideAbsInterruptPresenter createPresenter(BusinessContext businessContext, Bundle container) {
        // No presenter is created for this component.
        return null;
    }

    @Override
    public String getName(Context context, Bundle params) {
        return BikeResourceUtil.getString(context, R.string.bike_unlock);
    }
}
