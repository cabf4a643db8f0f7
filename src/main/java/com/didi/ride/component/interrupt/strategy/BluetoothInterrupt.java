/*
 * Interrupt strategy that asks the user to turn on Bluetooth. createView stores a window id,
 * confirm label, title, body text and icon in the caller's bundle and returns a TipsInterrupt.
 * createPresenter makes an OpenBlueToothPresenter with a fixed type.
 */
package com.didi.ride.component.interrupt.strategy;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.ride.R;
import com.didi.ride.component.interrupt.InterruptHandler;
import com.didi.ride.component.interrupt.dialogs.TipsInterrupt;
import com.didi.ride.component.unlock.subcomp.base.BaseSubComponent;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.ride.component.unlock.subcomp.presenter.impl.OpenBlueToothPresenter;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo(id = "bluetooth")
public class BluetoothInterrupt implements InterruptHandler {

    @Override
    public BaseSubComponent createView(Context context, ViewGroup parent, Bundle bundle) {
        // Each value is written into the caller's bundle, which must therefore be non-null. Same
        // keys as BluetoothPermissionInterrupt; only the window id and texts differ.
        bundle.putInt("interrupt_window_id", 6);
        bundle.putString("interrupt_confirm", context.getString(R.string.alert_open));
        bundle.putString("interrupt_title", context.getString(R.string.ride_bluetooth_tips));
        bundle.putString("interrupt_content", context.getString(R.string.ride_open_bluetooth_tips));
        bundle.putInt("interrupt_icon", R.drawable.ride_open_bluetooth_tips);
        // The true flag is passed the same way in BluetoothPermissionInterrupt.
        return new TipsInterrupt(context, true);
    }

    @Override
    public RideAbsInterruptPresenter createPresenter(BusinessContext context, Bundle param) {
        OpenBlueToothPresenter bluetoothPresenter = new OpenBlueToothPresenter(context.getContext());
        // Fixed type "1011" with second argument 2.
        bluetoothPresenter.setInterruptType(String.valueOf(1011), 2);
        return bluetoothPresenter;
    }

    @Override
    public String getTitle(Context context, Bundle bundle) {
        // This title differs from the interrupt_title written into the bundle in createView.
        return context.getString(R.string.ride_open_bluetooth_title);
    }
}
