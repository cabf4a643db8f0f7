/*
 * Supplies a fixed interrupt for a location permission request, registered under the service name
 * "location_permission". createView and createPresenter ignore the Bundle and parent, and the
 * presenter is built from the plain Android Context taken out of the BusinessContext.
 */
package com.didi.ride.component.interrupt.strategy;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.ride.R;
import com.didi.ride.component.interrupt.InterruptHandler;
import com.didi.ride.component.unlock.subcomp.base.BaseSubComponent;
import com.didi.ride.component.unlock.subcomp.base.views.LocationPermissionSubComponent;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.ride.component.unlock.subcomp.presenter.impl.OpenLocationPermissionPresenter;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(name = "location_permission")
public class LocationPermissionStrategy implements InterruptHandler {
    @Override
    public BaseSubComponent createView(Context context, ViewGroup parent, Bundle data) {
        return new LocationPermissionSubComponent(context);
    }

    @Override
    public RideAbsInterruptPresenter createPresenter(BusinessContext context, Bundle data) {
        // The type code is the constant 1008 with category 2, whatever the Bundle holds.
        return new OpenLocationPermissionPresenter(context.getContext()).setInterruptType(String.valueOf(1008), 2);
    }

    @Override
    public String getTitle(Context context, Bundle data) {
        return context.getString(R.string.ride_open_location_permission_title);
    }

}
