/*
 * Interrupt strategy that asks for the Bluetooth permission. It follows the same shape as
 * BluetoothInterrupt: bundle keys plus a TipsInterrupt for the view, and an
 * OpenBlueToothPermissionPresenter with a fixed type. Only the window id, the strings and the
 * presenter class differ.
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
import com.didi.ride.component.unlock.subcomp.presenter.impl.OpenBlueToothPermissionPresenter;
import com.didi.sdk.app.BusinessContext;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

/**
 * Bluetooth permission Component
 */
@ServiceInfo(id = "bluetooth_permission")
public class BluetoothPermissionInterrupt implements InterruptHandler {

    @Override
    public BaseSubComponent createView(Context context, ViewGroup parent, Bundle bundle) {
        // Writes into the caller's bundle, so the bundle must be non-null. Window id 54 here,
        // against 6 in BluetoothInterrupt.
        bundle.putInt("interrupt_window_id", 54);
        bundle.putString("interrupt_confirm", context.getString(R.string.alert_open));
        bundle.putString("interrupt_title", context.getString(R.string.ride_bluetooth_permission_tips));
        bundle.putString("interrupt_content", context.getString(R.string.ride_open_bluetooth_permission_tips));
        // Reuses the same icon drawable as BluetoothInterrupt.
        bundle.putInt("interrupt_icon", R.drawable.ride_open_bluetooth_tips);
        return new TipsInterrupt(context, true);
    }

    @Override
    public RideAbsInterruptPresenter createPresenter(BusinessContext context, Bundle param) {
        OpenBlueToothPermissionPresenter bluetoothPermissionPresenter =
                new OpenBlueToothPermissionPresenter(context.getContext());
        // Fixed type "1010" with second argument 2.
        bluetoothPermissionPresenter.setInterruptType(String.valueOf(1010), 2);
        return bluetoothPermissionPresenter;
    }

    @Override
    public String getTitle(Context context, Bundle bundle) {
        return context.getString(R.string.ride_open_bluetooth_permission_title);
    }
}
