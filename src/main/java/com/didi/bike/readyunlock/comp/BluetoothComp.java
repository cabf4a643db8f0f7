/*
 * Builds the open-Bluetooth prompt for the alias bluetooth. createView writes a window id, button
 * label, title, body and icon into the params Bundle and returns a middle-icon view.
 * createPresenter returns an OpenBlueToothPresenter tagged with a type and a form.
 */
package com.didi.bike.readyunlock.comp;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.bike.readyunlock.IReadyComp;
import com.didi.bike.readyunlock.R;
import com.didi.bike.readyunlock.style.InterruptMiddleIconView;
import com.didi.bike.readyunlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.bike.readyunlock.subcomp.presenter.impl.OpenBlueToothPresenter;
import com.didi.bike.readyunlock.subcomp.view.RideAbsInterruptView;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(value = IReadyComp.class, alias = "bluetooth")
public class BluetoothComp implements IReadyComp {
    @Override
    public RideAbsInterruptView createView(Context context, ViewGroup parent, Bundle params) {
        // These settings go into the caller's Bundle rather than into the view constructor. So
        // params must be non-null, and it still holds these keys after the call.
        params.putInt("interrupt_window_id", 6);
        params.putString("interrupt_confirm",
                context.getString(R.string.alert_open));
        params.putString("interrupt_title",
                context.getString(R.string.htw_bluetooth_tips));
        params.putString("interrupt_content",
                context.getString(R.string.htw_open_bluetooth_tips));
        params.putInt("interrupt_icon", R.drawable.ride_open_bluetooth_tips);
        return new InterruptMiddleIconView(context, true);
    }

    @Override
    public RideAbsInterruptPresenter createPresenter(BusinessContext businessContext, Bundle params) {
        OpenBlueToothPresenter presenter = new OpenBlueToothPresenter(businessContext.getContext());
        // Type "1011" with form 2. In this package the intercept and order-recover components use
        // form 1, and education uses form 3.
        presenter.setTypeAndForm("1011", 2);
        return presenter;
    }

    @Override
    public String getName(Context context, Bundle params) {
        return context.getString(R.string.htw_open_bluetooth_title);
    }
}
