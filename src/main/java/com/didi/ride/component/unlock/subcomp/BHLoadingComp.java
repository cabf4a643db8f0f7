/*
 * Registers, through the ServiceProvider annotation, an IReadyComp under the alias "loading" that
 * gives the unlock flow a LoadingView, no presenter, and the unlock string as its title. The data
 * Bundle passed to each method is not read.
 */
package com.didi.ride.component.unlock.subcomp;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.bike.utils.BikeResourceUtil;
import com.didi.ride.R;
import com.didi.ride.component.interrupt.IReadyComp;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.ride.component.unlock.subcomp.view.RideAbsInterruptView;
import com.didi.ride.component.unlock.subcomp.view.impl.LoadingView;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = IReadyComp.class, alias = "loading")
public class BHLoadingComp implements IReadyComp {

    @Override
    public RideAbsInterruptView getView(Context context, ViewGroup container, Bundle data) {
        // A new LoadingView is built on every call, and its constructor inflates the layout at
        // once.
        return new LoadingView(context);
    }

    @Override
    public RideAbsInterruptPresenter getPresenter(BusinessContext bizCtx, Bundle data) {
        // Returns null; LoadingView only plays an animation and never uses a presenter.
        return null;
    }

    @Override
    public String getTitle(Context context, Bundle data) {
        // The title is the ride_unlock string, whatever the data Bundle holds.
        return BikeResourceUtil.getString(context, R.string.ride_unlock);
    }
}
