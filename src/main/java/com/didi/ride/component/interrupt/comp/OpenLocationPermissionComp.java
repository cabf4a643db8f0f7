/*
 * Supplies the location-permission step under the alias "location_permission", pairing an
 * OpenLocationPermissionView with an OpenLocationPermissionPresenter and a title from a string
 * resource; none of the three methods reads the Bundle.
 */
package com.didi.ride.component.interrupt.comp;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.ride.R;
import com.didi.ride.component.interrupt.IReadyComp;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.ride.component.unlock.subcomp.presenter.impl.OpenLocationPermissionPresenter;
import com.didi.ride.component.unlock.subcomp.view.RideAbsInterruptView;
import com.didi.ride.component.unlock.subcomp.view.impl.OpenLocationPermissionView;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = {IReadyComp.class}, alias = "location_permission")
public class OpenLocationPermissionComp implements IReadyComp {
    @Override
    public RideAbsInterruptView getView(Context applicationContext, ViewGroup parent, Bundle data) {
        return new OpenLocationPermissionView(applicationContext);
    }

    @Override
    public RideAbsInterruptPresenter getPresenter(BusinessContext context, Bundle data) {
        // The presenter is tagged with the fixed id 1008 and the value 2, the same second value
        // the insurance and agreement comps use; its constructor takes only the Android Context
        // from the business context.
        return new OpenLocationPermissionPresenter(context.getContext())
                .setParam(String.valueOf(1008),
                        2);
    }

    @Override
    public String getTitle(Context context, Bundle data) {
        // The title resource is specific to this step, unlike the shared ride_interrupt_title that
        // InterruptComp and NotifyComp use.
        return context.getString(R.string.ride_open_location_permission_title);
    }
}
