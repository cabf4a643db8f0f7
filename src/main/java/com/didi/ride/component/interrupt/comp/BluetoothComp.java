/*
 * Supplies the prompt to turn on Bluetooth under the alias bluetooth. getView fills the bundle
 * with window id 6, confirm, title and content strings and an icon, then returns an
 * InterruptMiddleIconView. getPresenter returns an OpenBlueToothPresenter set with 1011 and 2.
 * getTitle returns a separate Bluetooth title string.
 */
package com.didi.ride.component.interrupt.comp;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.ride.R;
import com.didi.ride.component.interrupt.IReadyComp;
import com.didi.ride.component.interrupt.style.InterruptMiddleIconView;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.ride.component.unlock.subcomp.presenter.impl.OpenBlueToothPresenter;
import com.didi.ride.component.unlock.subcomp.view.RideAbsInterruptView;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(
        alias = "bluetooth",
        value = IReadyComp.class)
public class BluetoothComp implements IReadyComp {

    @Override
    public RideAbsInterruptView getView(Context context, ViewGroup parent, Bundle bundle) {
        // All five entries overwrite any values already stored under these keys in the caller's
        // bundle. The view itself receives only the context and the flag true.
        bundle.putInt("interrupt_window_id", 6);
        bundle.putString("interrupt_confirm", context.getString(R.string.alert_open));
        bundle.putString("interrupt_title", context.getString(R.string.ride_bluetooth_tips));
        bundle.putString("interrupt_content", context.getString(R.string.ride_open_bluetooth_tips));
        bundle.putInt("interrupt_icon", R.drawable.ride_open_bluetooth_tips);

        return new InterruptMiddleIconView(context, true);
    }

    @Override
    public RideAbsInterruptPresenter getPresenter(BusinessContext bizContext, Bundle bundle) {
        OpenBlueToothPresenter presenter = new OpenBlueToothPresenter(bizContext.getContext());
        // These are fixed arguments; the bundle is not read.
        presenter.setParam(String.valueOf(1011), 2);
        return presenter;
    }

    @Override
    public String getTitle(Context context, Bundle bundle) {
        // This window title comes from a different string resource than the interrupt_title placed
        // in the bundle.
        String title = context.getString(R.string.ride_open_bluetooth_title);
        return title;
    }
}
