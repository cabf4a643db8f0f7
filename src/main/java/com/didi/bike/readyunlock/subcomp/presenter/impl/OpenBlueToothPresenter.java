/*
 * Runs the Bluetooth interrupt page. onAdd registers a receiver for adapter state changes.
 * handleResult with code 3 either turns Bluetooth on or, when the remote feature allows it and the
 * lock manager marks Bluetooth as broken, turns it off to force a restart. The receiver finishes
 * the cycle: on STATE_ON it resets the lock manager flags, sends result 3 and unregisters itself.
 * onRemove also unregisters, ignoring any error.
 */
package com.didi.bike.readyunlock.subcomp.presenter.impl;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.didi.bike.bluetooth.easyble.EasyBle;
import com.didi.bike.bluetooth.easyble.util.BleLogHelper;
import com.didi.bike.utils.BleUtils;
import com.didi.bike.readyunlock.R;
import com.didi.bike.readyunlock.apollo.HTWRestartBleApolloFeature;
import com.didi.bike.readyunlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.sdk.util.ToastHelper;
import com.didi.bike.htw.biz.bluetooth.HTWBleLockManager;
import com.quavinex.blackhorse.biz.common.apollo.BikeApollo;
import com.quavinex.blackhorse.biz.constant.htw.BikeTrace;

/**
 * htw骑行 开启蓝牙的 presenter
 *
 */

public class OpenBlueToothPresenter extends RideAbsInterruptPresenter {

    public OpenBlueToothPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // If registration fails, the user sees a toast and the page stays without a receiver.
        try {
            registerReceiverForActions(bluetoothStateReceiver, BluetoothAdapter.ACTION_STATE_CHANGED);
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.show(mContext, mContext.getString(R.string.htw_bluetooth_error));
        }
    }

    /**
     * Puts every given action into one filter and registers the receiver once.
     */
    public void registerReceiverForActions(BroadcastReceiver receiver, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        mContext.registerReceiver(receiver, filter);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // The receiver may already have unregistered itself on STATE_ON, and unregistering twice
        // throws, so the exception is swallowed here.
        try {
            mContext.unregisterReceiver(bluetoothStateReceiver);
        } catch (Exception e) {
        }
    }

    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives ERROR, which falls to the default branch and is ignored.
            int status = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            BleLogHelper.info("bluetooth", "recieve event ->" + status);
            switch (status) {
                case BluetoothAdapter.STATE_ON: {
                    // Tracks a restart as succeeded only when the broken flag was still set, which
                    // is the restart path.
                    if (HTWBleLockManager.getInstance().isBTBroken()) {
                        BikeTrace.track("bike_loading_bluetoothandroid_restart_succeed");
                    }
                    HTWBleLockManager.getInstance().setFirstOpen(true);
                    HTWBleLockManager.getInstance().setBTBroken(false);
                    // Sends the result first, then unregisters so later adapter changes no longer
                    // reach this page.
                    sendResult(3);
                    try {
                        mContext.unregisterReceiver(bluetoothStateReceiver);
                    } catch (Exception e) {
                    }
                    break;
                }
                // Any switch to off, including one the user makes, turns Bluetooth back on.
                case BluetoothAdapter.STATE_OFF: {
                    BleUtils.enableBluetooth(mContext);
                    break;
                }

                default:
                    break;
            }
        }

    };

    @Override
    public void handleResult(int requestCode, int resultCode) {
        if (resultCode == 3) {
            if (BikeApollo.getFeature(HTWRestartBleApolloFeature.class).allow() && HTWBleLockManager.getInstance().isBTBroken()) {
                // The restart: switched off here, switched on again by the receiver's STATE_OFF.
                EasyBle.disableBluetooth();
                BikeTrace.track("bike_loading_bluetoothandroid_restart");
            } else {
                BleUtils.enableBluetooth(mContext);
            }
        } else if (resultCode == 0) {
            goBack();
        }
    }
}
