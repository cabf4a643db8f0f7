/*
 * Registers, under the service alias "loading", an interrupt handler that shows a loading view
 * during unlock. createView returns a fresh LoadingSubComponent on every call and getTitle returns
 * the unlock string. No presenter is created, so the returned component's presenter stays unset
 * unless something else sets it.
 */
package com.didi.ride.component.unlock.subcomp;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.bike.utils.ResourceUtils;
import com.didi.ride.R;
import com.didi.ride.component.interrupt.InterruptHandler;
import com.didi.ride.component.unlock.subcomp.base.BaseSubComponent;
import com.didi.ride.component.unlock.subcomp.base.views.LoadingSubComponent;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(alias = "loading")
public class LoadingInterruptComponent implements InterruptHandler {
    @Override
    public BaseSubComponent createView(Context context, ViewGroup container, Bundle arguments) {
        return new LoadingSubComponent(context);
    }

    @Override
    public String getTitle(Context context, Bundle arguments) {
        return ResourceUtils.getString(context, R.string.ride_unlock);
    }

    @Override
    public RideAbsInterruptPresenter createPresenter(BusinessContext businessCtx, Bundle arguments) {
        // No presenter is returned, because the loading view has no buttons or other controls that
        // would report to one.
        return null;
    }
}
