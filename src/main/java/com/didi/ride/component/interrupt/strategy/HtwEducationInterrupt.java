/*
 * Interrupt strategy whose view is the EducationInterrupt dialog from the dialogs package, not the
 * strategy of the same name. It is paired with a NewEducationPresenter of fixed type.
 */
package com.didi.ride.component.interrupt.strategy;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.ride.R;
import com.didi.ride.component.interrupt.InterruptHandler;
import com.didi.ride.component.interrupt.dialogs.EducationInterrupt;
import com.didi.ride.component.unlock.subcomp.base.BaseSubComponent;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.ride.component.unlock.subcomp.presenter.impl.NewEducationPresenter;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(id = "htw_education")
public class HtwEducationInterrupt implements InterruptHandler {

    @Override
    public BaseSubComponent createView(Context context, ViewGroup parent, Bundle bundle) {
        // This EducationInterrupt is the dialogs-package class named in the import, not the
        // strategy class in this package.
        return new EducationInterrupt(context);
    }

    @Override
    public RideAbsInterruptPresenter createPresenter(BusinessContext context, Bundle param) {
        // Receives the BusinessContext itself rather than context.getContext().
        NewEducationPresenter educationPresenter = new NewEducationPresenter(context);
        // Fixed type "1014" with second argument 3, the same second argument that
        // EducationInterrupt uses.
        educationPresenter.setInterruptType(String.valueOf(1014), 3);
        return educationPresenter;
    }

    @Override
    public String getTitle(Context context, Bundle bundle) {
        // Shares its title resource with EducationInterrupt.
        return context.getString(R.string.ride_unlock_confirm);
    }
}
