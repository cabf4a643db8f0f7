/*
 * Interrupt presenter that waits for Bluetooth to turn on. onAdd registers a receiver for adapter
 * state changes, and action 1 or 3 asks BleUtils to enable Bluetooth. On STATE_ON the receiver
 * unregisters itself and passes result 3 to the unlock handler. Action 0 goes back, and onRemove
 * also unregisters the receiver.
 */
package com.didi.ride.component.unlock.subcomp.presenter.impl;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.didi.bike.utils.BleUtils;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.component.unlock.UnlockHandler;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.ride.util.RideLog;
import com.didi.sdk.util.ToastHelper;

/**
 * The interrupt page shown while Bluetooth is off: "open" asks the system to turn it on, and once
 * the adapter is on the unlock handler goes on with the flow (result 3); "cancel" leaves.
 */
public class OpenBlueToothPresenter extends RideAbsInterruptPresenter {

    /**
     * Guards unregisterStateReceiver so the receiver is unregistered at most once, whether
     * STATE_ON or onRemove comes first.
     */
    private boolean receiverRegistered;

    private final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // States other than STATE_ON, such as turning on, are only logged. A missing extra
            // reads as ERROR and is ignored too.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            RideLog.log("OpenBlueToothPresenter", "bluetooth state: " + state);
            if (state == BluetoothAdapter.STATE_ON) {
                // Unregistered first so a second STATE_ON broadcast cannot pass the result again.
                unregisterStateReceiver();
                UnlockHandler handler = getComponent();
                if (handler != null && !destroyed) {
                    handler.handleResult(getSourceType(), 3);
                }
            }
        }
    };

    public OpenBlueToothPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        try {
            mContext.registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            receiverRegistered = true;
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.show(mContext, getString(R.string.ride_open_bluetooth_tips));
        }
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        unregisterStateReceiver();
    }

    private void unregisterStateReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false;
            try {
                mContext.unregisterReceiver(bluetoothStateReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void notifyComponent(int type, int action) {
        onButtonClicked(action);
        if (action == 3 || action == 1) {
            BleUtils.enableBluetooth(mContext);
        } else if (action == 0) {
            RideRouter.goBack(getPageSwitcher());
        }
    }
}
