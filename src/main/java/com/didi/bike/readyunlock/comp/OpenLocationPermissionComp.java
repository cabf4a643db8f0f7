/*
 * Registers alias location_permission. It pairs an OpenLocationPermissionView with an
 * OpenLocationPermissionPresenter tagged as type 1008, form 2, and titles it with
 * htw_open_location_permission_title.
 */
package com.didi.bike.readyunlock.comp;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.bike.readyunlock.IReadyComp;
import com.didi.bike.readyunlock.R;
import com.didi.bike.readyunlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.bike.readyunlock.subcomp.presenter.impl.OpenLocationPermissionPresenter;
import com.didi.bike.readyunlock.subcomp.view.RideAbsInterruptView;
import com.didi.bike.readyunlock.subcomp.view.impl.OpenLocationPermissionView;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = IReadyComp.class, alias = "location_permission")
public class OpenLocationPermissionComp implements IReadyComp {
    @Override
    public RideAbsInterruptView createView(Context context, ViewGroup parent, Bundle params) {
        // The view is built from the context alone.
        return new OpenLocationPermissionView(context);
    }

    @Override
    public RideAbsInterruptPresenter createPresenter(BusinessContext businessContext, Bundle params) {
        // setTypeAndForm returns the presenter, so the chained expression is the returned value.
        // The type is the literal string "1008".
        return new OpenLocationPermissionPresenter(businessContext.getContext())
                .setTypeAndForm("1008", 2);
    }

    @Override
    public String getName(Context context, Bundle params) {
        // The title is read with context.getString, the same way BluetoothComp reads its
        // htw_open_bluetooth_title.
        return context.getString(R.string.htw_open_location_permission_title);
    }
}
