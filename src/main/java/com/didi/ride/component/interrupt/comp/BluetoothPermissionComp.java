/*
 * Supplies the prompt to grant Bluetooth permission under the alias bluetooth_permission. It
 * matches the Bluetooth prompt in view class, icon and confirm label. It differs in window id 54,
 * its permission title and content strings, an OpenBlueToothPermissionPresenter set with 1010, and
 * its own window title.
 */
package com.didi.ride.component.interrupt.comp;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.ride.R;
import com.didi.ride.component.interrupt.IReadyComp;
import com.didi.ride.component.interrupt.style.InterruptMiddleIconView;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.ride.component.unlock.subcomp.presenter.impl.OpenBlueToothPermissionPresenter;
import com.didi.ride.component.unlock.subcomp.view.RideAbsInterruptView;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(
        alias = "bluetooth_permission",
        value = IReadyComp.class)
public class BluetoothPermissionComp implements IReadyComp {

    @Override
    public RideAbsInterruptView getView(Context context, ViewGroup parent, Bundle bundle) {
        // These entries replace earlier values under the same keys in the caller's bundle. The
        // icon resource is the same one the Bluetooth prompt uses.
        bundle.putInt("interrupt_window_id", 54);
        bundle.putString("interrupt_confirm", context.getString(R.string.alert_open));
        bundle.putString("interrupt_title", context.getString(R.string.ride_bluetooth_permission_tips));
        bundle.putString("interrupt_content", context.getString(R.string.ride_open_bluetooth_permission_tips));
        bundle.putInt("interrupt_icon", R.drawable.ride_open_bluetooth_tips);

        return new InterruptMiddleIconView(context, true);
    }

    @Override
    public RideAbsInterruptPresenter getPresenter(BusinessContext bizContext, Bundle bundle) {
        OpenBlueToothPermissionPresenter presenter = new OpenBlueToothPermissionPresenter(bizContext.getContext());
        // Fixed arguments 1010 and 2 are set before the presenter is returned; the bundle is not
        // read.
        presenter.setParam(String.valueOf(1010), 2);
        return presenter;
    }

    @Override
    public String getTitle(Context context, Bundle bundle) {
        String title = context.getString(R.string.ride_open_bluetooth_permission_title);
        return title;
    }
}
